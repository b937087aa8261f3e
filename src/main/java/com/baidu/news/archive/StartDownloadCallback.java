/*
 * Defers a download: when the check completes and execute runs, the owner starts downloading the
 * stored URL.
 */
package com.baidu.news.archive;

class StartDownloadCallback implements CheckCallback {

    final VideoLibManager owner;
    private final String url;

    StartDownloadCallback(VideoLibManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void execute() {
        // Each call starts the same URL's download again.
        owner.startDownload(url);
    }
}

/*
 * Cancel handler for the downloading dialog. It forwards to the callback's onCancel, then posts
 * the stopped notice (type 6) if a download is still flagged as running.
 */
package com.baidu.news.archive;

import android.view.View;

class DownloadingClickListener implements View.OnClickListener {

    private final DownloadCallback callback;

    DownloadingClickListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onCancel();
        }
        if (VideoLibManager.isDownloading()) {
            VideoLibManager.showNotification(6);
        }
    }
}

/*
 * Callbacks DownloadTask fires for one download, each tagged with the key: onStart first, then
 * progress updates, ending in onFailed, onPause, or onSuccess directly followed by onComplete.
 */
package com.baidu.news.download;

public interface DownloadListener {

    void onStart(final String key);

    /**
     * reason is the numeric code passed to DownloadTask.handleFailed, such as 16 for no network.
     */
    void onFailed(final String key, final int reason, final String folder);

    /**
     * updateStatus receives the running count of completed bytes.
     */
    void onUpdate(final String key, final long updateStatus, final long totalSize, final String folder);

    void onSuccess(String key, final String path, final String folder);

    // called after the optional MD5 check of the downloaded file
    void onComplete(final String key,
                    final boolean isSameFile,
                    final String filePath,
                    final String folder);

    void onPause(final String key, final String path, final String folder);

}

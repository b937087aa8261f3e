package com.baidu.news.offline;

/** offline callback */
public interface OfflineCallback {

    /** offline item start
     * @param entry offline item
     */
    void onStart(DownloadTask entry);

    /**
     * offline failed, or no item could be downloaded
     */
    void onError();

    /** offline item stop
     * @param entry offline item entry
     */
    void onStop(DownloadTask entry);

    /**
     * offline finish callback
     */
    void onFinished();

    /** offline item progress
     * @param entry offline item entry
     */
    void onProgress(DownloadTask entry);

    /**
     * network changed from wifi to mobile
     */
    void onWifiToGprs();
}

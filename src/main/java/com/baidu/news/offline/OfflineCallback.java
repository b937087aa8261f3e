package com.baidu.news.offline;

/** offline callback */
public interface OfflineCallback {

    /** offline start */
    void onStart();

    /** offline start callback
     * @param entry offline item
     */
    void onStartItem(DownloadTask entry);

    /**
     * offline pause callback
     */
    void onPause();

    /** offline item pause
     * @param entry offline item entry
     */
    void onPauseItem(DownloadTask entry);

    /**
     * offline finish callback
     */
    void onFinish();

    /** offline item finish
     * @param entry offline item entry
     */
    void onFinishItem(DownloadTask entry);
}

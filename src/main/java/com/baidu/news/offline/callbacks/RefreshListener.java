package com.baidu.news.offline.callbacks;

import com.baidu.news.offline.DownloadTask;

import java.util.ArrayList;

/**
 *
 * Refresh callback for offline
 *         
 */
public interface RefreshListener {

    public void onImagesReady(DownloadTask request,
            ArrayList<String> imageUrls); // return images for next step

    public void onFailed(DownloadTask request); // failed to refresh

    public void onCachedComplete();
}

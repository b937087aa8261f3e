/*
 * Collects the image URLs of a freshly refreshed BeautyGirl page for an offline download task. A
 * successful refresh reports stage 1, adds two URLs per image, reports stage 2 and then either
 * signals a completed cache, when OfflineManager reports a stop request, or hands the request and
 * URLs to the listener. A refresh error ends the task through finish, and load-more results are
 * ignored.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.beauty.BeautyGirlListener;
import com.baidu.news.model.BeautyGirlPage;
import com.baidu.news.model.ImageInfo2;
import com.baidu.news.model.KeyValue;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ImageUrlBuilder;

import java.util.ArrayList;

/**
 * Refresh callback for BeautyGirl offline
 *
 */
public class BeautyGirlRefreshCallback extends BaseRefreshCallback implements
        BeautyGirlListener {

    public BeautyGirlRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    /**
     * Appends a batch of URLs to the shared list; null or empty input leaves it unchanged.
     */
    public void addImageUrls(ArrayList<String> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        imageUrls.addAll(list);
    }

    @Override
    public void onRefreshSuccess(final KeyValue keyword, BeautyGirlPage page,
            ArrayList<ImageInfo2> list) {
        notifyProgress(1);
        String imgUrl = null;
        int total = list.size();
        AppLog.logDetail("offline",
                "BeautyGirlRefreshCallback onRefreshComplete size:" + total);
        // Each image contributes the URL built by ImageUrlBuilder.buildBeautyUrl from objUrl,
        // followed by objUrl itself, so three images give six entries.
        for (int i = 0; i < total; i++) {
            imgUrl = list.get(i).objUrl;
            imageUrls.add(ImageUrlBuilder.buildBeautyUrl(imgUrl));
            imageUrls.add(imgUrl);
        }
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, imageUrls);
        }
    }

    @Override
    public void onRefreshError(KeyValue categoryKeyword, BeautyGirlPage page,
            Throwable error) {
        finish();
    }

    @Override
    public void onLoadMoreSuccess(KeyValue newspaper, BeautyGirlPage page,
            ArrayList<ImageInfo2> list) {
        // do nothing
    }

    @Override
    public void onLoadMoreError(KeyValue newspaper, BeautyGirlPage page,
            Throwable error) {
        // do nothing
    }

}

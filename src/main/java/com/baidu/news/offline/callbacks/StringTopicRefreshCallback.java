/*
 * Collects image URLs for an offline download task from a string-keyed news list, but only through
 * onLoadSuccessWithFlags; the refresh and plain load callbacks do nothing. On that call it reports
 * stage 1 and gathers up to three image URLs per item, plus OfflineUtils.getNewsImageUrls for the
 * list. It then reports stage 2 and gives the listener onCachedComplete when OfflineManager
 * reports a stop request, or otherwise the request and URLs. onLoadError, not onRefreshError, ends
 * the task through finish.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.model.News;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.district.DistrictCallback;

import java.util.ArrayList;

/**
 * Refresh callback for a news list keyed by a string, for offline
 *
 */
public class StringTopicRefreshCallback extends BaseRefreshCallback implements
        DistrictCallback {

    public StringTopicRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onRefreshSuccess(String district, ArrayList<News> newsList,
            boolean hasMore) {
        // pass
    }

    @Override
    public void onRefreshError(String district, Throwable e) {
        // pass
    }

    @Override
    public void onLoadSuccess(String district, ArrayList<News> newsList,
            boolean hasMore) {
        // pass
    }

    @Override
    public void onLoadError(String district, Throwable error) {
        finish();
    }

    @Override
    public void onLoadSuccessWithFlags(String district, ArrayList<News> list,
            boolean hasMore, boolean hasPrevious) {
        notifyProgress(1);
        // New list per call; the inherited imageUrls stays unused here.
        ArrayList<String> imageUrl = new ArrayList<String>();

        final int size = list.size();
        News news = null;
        for (int i = 0; i < size; i++) {
            news = list.get(i);
            // Three or more images give three URLs, one or two give one, and none gives nothing.
            int imageCount = news.images.size();
            if (imageCount >= 3) {
                imageUrl.add(news.images.get(0).url);
                imageUrl.add(news.images.get(1).url);
                imageUrl.add(news.images.get(2).url);
            } else {
                if (imageCount > 0) {
                    imageUrl.add(news.images.get(0).url);
                }
            }
        }
        AppLog.logVerbose("RefreshCallback",
                "News List image Count:" + imageUrl.size());
        imageUrl.addAll(OfflineUtils.getNewsImageUrls(list));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, imageUrl);
        }

    }

}

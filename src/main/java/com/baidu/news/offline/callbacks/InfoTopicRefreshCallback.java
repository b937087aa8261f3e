/*
 * Collects image URLs for an offline download task when an info topic's news is refreshed. Banner
 * images come from OfflineUtils.getBannerImageUrls, then up to three image URLs per news item,
 * then OfflineUtils.getNewsImageUrls for the list. Stage 1 is reported before the walk and stage 2
 * after. The listener then gets onCachedComplete when OfflineManager reports a stop request, or
 * otherwise the request and URLs. An error ends the task through finish.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.topic3.TopicNewsCallback;

import java.util.ArrayList;

/**
 * InfoTopic news refresh callback for offline
 *
 */
public class InfoTopicRefreshCallback extends BaseRefreshCallback implements
        TopicNewsCallback {
    public InfoTopicRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onNewsLoaded(InfoTopic topic, ArrayList<BannerItem> courses,
            ArrayList<News> news, boolean hasMore) {
        // do nothing here
    }

    @Override
    public void onNewsRefreshed(InfoTopic topic,
            ArrayList<BannerItem> courses, ArrayList<News> news,
            boolean hasMore, boolean hasPrevious) {
        notifyProgress(1);
        ArrayList<String> mallImageUrls = new ArrayList<String>();
        mallImageUrls.addAll(OfflineUtils.getBannerImageUrls(courses));

        final int size = news.size();
        News item = null;
        for (int i = 0; i < size; i++) {
            item = news.get(i);
            // Three or more images add the first three URLs, and one or two add only the first; an
            // item with seven images still adds three.
            int imgCnt = item.images.size();
            if (imgCnt >= 3) {
                mallImageUrls.add(item.images.get(0).url);
                mallImageUrls.add(item.images.get(1).url);
                mallImageUrls.add(item.images.get(2).url);
            } else {
                if (imgCnt > 0) {
                    mallImageUrls.add(item.images.get(0).url);
                }
            }
        }
        // Logged before getNewsImageUrls runs, so the count covers banners and per-item images
        // only.
        AppLog.logVerbose("RefreshCallback",
                "News List image Count:" + mallImageUrls.size());
        mallImageUrls.addAll(OfflineUtils.getNewsImageUrls(news));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, mallImageUrls);
        }
    }

    @Override
    public void onError(InfoTopic topic, Throwable error) {
        finish();
    }

    @Override
    public void onMoreNews(InfoTopic topic, ArrayList<News> news,
            boolean hasMore) {
        // do nothing
    }
    
    @Override
    public void onLoadMoreError(InfoTopic topic, Throwable error) {
        // do nothing
    }

}

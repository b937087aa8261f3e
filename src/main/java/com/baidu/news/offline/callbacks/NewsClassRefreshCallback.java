/*
 * Turns a refreshed news-class list into the image URLs an offline download task must fetch, in
 * this order: banner images, up to three images per news item, then OfflineUtils.getNewsImageUrls
 * for the list. Progress goes to stage 1 before collecting and stage 2 after. The listener then
 * receives onCachedComplete if OfflineManager reports a stop request, or else the request and the
 * URLs. A load failure ends the task through finish, while first-page loads and load-more results
 * are ignored.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.source.NewsLoadListener;

import java.util.ArrayList;

/**
 * News List Refresh callback for offline
 *
 */
public class NewsClassRefreshCallback extends BaseRefreshCallback implements
        NewsLoadListener {

    public NewsClassRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onLoadSucceeded(NewsClass newsClass,
            ArrayList<BannerItem> bannerItems, ArrayList<News> newsList,
            boolean hasMore) {
        // do nothing
    }

    @Override
    public void onRefreshSucceeded(NewsClass newspaper,
            ArrayList<BannerItem> bannerItems, ArrayList<News> newsList,
            boolean hasBanners, boolean hasMore) {
        notifyProgress(1);
        // Per-call list, so nothing from the inherited imageUrls reaches the listener.
        ArrayList<String> mallImageUrls = new ArrayList<String>();
        mallImageUrls.addAll(OfflineUtils.getBannerImageUrls(bannerItems));

        final int size = newsList.size();
        News news = null;
        for (int i = 0; i < size; i++) {
            news = newsList.get(i);
            // Items with three or more images add three URLs, items with one or two add one, and
            // items with none add nothing; a list of items holding 4, 1 and 0 images adds 4
            // entries.
            int imgCnt = news.images.size();
            if (imgCnt >= 3) {
                mallImageUrls.add(news.images.get(0).url);
                mallImageUrls.add(news.images.get(1).url);
                mallImageUrls.add(news.images.get(2).url);
            } else {
                if (imgCnt > 0) {
                    mallImageUrls.add(news.images.get(0).url);
                }
            }
        }
        AppLog.logDetail("RefreshCallback",
                "News List image Count:" + mallImageUrls.size());
        mallImageUrls.addAll(OfflineUtils.getNewsImageUrls(newsList));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, mallImageUrls);
        }
    }

    @Override
    public void onLoadFailed(NewsClass newspaper, Throwable error) {
        finish();
    }

    @Override
    public void onLoadMoreSucceeded(NewsClass newspaper,
            ArrayList<News> newsList, boolean hasMore) {
        // do nothing
    }

    @Override
    public void onLoadMoreFailed(NewsClass newspaper, Throwable error) {
        // do nothing
    }

}

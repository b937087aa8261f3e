/*
 * Collects image URLs for an offline download task from a search result delivered with flags. It
 * reports stage 1, then appends up to three image URLs per news item, and then
 * OfflineUtils.getNewsImageUrls for the results, to the inherited imageUrls list. It then reports
 * stage 2 and passes either onCachedComplete, when OfflineManager reports a stop request, or the
 * request and URLs to the listener. An error ends the task through finish; plain results and
 * load-more callbacks are ignored.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.search.SearchResultCallback;

import java.util.ArrayList;

/**
 * Refresh callback for searching news
 *
 */
public class SearchRefreshCallback extends BaseRefreshCallback implements
        SearchResultCallback {

    public SearchRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onResultWithFlag(String keyword,
            final ArrayList<News> searchResult, Sentiment sentiment,
            PushBeans pushInfo, boolean isOwn, boolean hasMore) {
        notifyProgress(1);
        News news = null;
        // Writes into the shared imageUrls field, which is never cleared here, so a second call on
        // the same instance keeps the earlier URLs.
        final int size = searchResult.size();
        for (int i = 0; i < size; i++) {
            news = searchResult.get(i);
            int imgCnt = news.images.size();
            // Three or more images add the first three URLs, and one or two add just the first.
            if (imgCnt >= 3) {
                imageUrls.add(news.images.get(0).url);
                imageUrls.add(news.images.get(1).url);
                imageUrls.add(news.images.get(2).url);
            } else {
                if (imgCnt > 0) {
                    imageUrls.add(news.images.get(0).url);
                }
            }
        }
        AppLog.logDetail("RefreshCallback",
                "Search news list image count:" + imageUrls.size());
        imageUrls.addAll(OfflineUtils.getNewsImageUrls(searchResult));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, imageUrls);
        }
    }

    @Override
    public void onResult(String keyword, ArrayList<News> searchResult,
            Sentiment sentiment, PushBeans pushInfo, boolean hasMore) {
        // do nothing
    }

    @Override
    public void onError(String keyword, Throwable error) {
        finish();
    }

    @Override
    public void onLoadResult(String keyword, ArrayList<News> searchResult,
            Sentiment sentiment, PushBeans pushInfo, boolean hasMore) {
        // do nothing
    }

    @Override
    public void onLoadError(String keyword, Throwable error) {
        // do nothing
    }
}

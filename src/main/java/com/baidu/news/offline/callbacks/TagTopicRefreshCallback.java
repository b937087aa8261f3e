/*
 * Collects image URLs for an offline download task when a tag topic loads with flags: banner
 * images, then up to three image URLs per news item, then OfflineUtils.getNewsImageUrls for the
 * list. Stage 1 is reported before collecting and stage 2 after. The listener then receives
 * onCachedComplete if OfflineManager reports a stop request, or else the request and the URLs. An
 * error ends the task through finish, and the plain load and load-more callbacks are ignored.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.ui.NewsPageData;
import com.baidu.news.util.AppLog;
import com.baidu.news.tag.TagTopicListener;

import java.util.ArrayList;

/**
 * News Topic List Refresh callback for offline
 *
 */
public class TagTopicRefreshCallback extends BaseRefreshCallback implements
        TagTopicListener {

    public TagTopicRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onMoreLoaded(TagTopic tagTopic, ArrayList<News> newsList,
            boolean hasMore) {
        // do nothing
    }

    @Override
    public void onMoreError(TagTopic tagTopic, Throwable error) {
        // do nothing
    }

    @Override
    public void onLoaded(TagTopic tagTopic, ArrayList<BannerItem> bannerItems,
            ArrayList<News> newsList, NewsPageData pageData, boolean hasMore) {
        // do nothing here
    }

    @Override
    public void onLoadedWithFlags(TagTopic tagTopic,
            ArrayList<BannerItem> bannerItems, ArrayList<News> newsList,
            NewsPageData pageData, boolean hasMore, boolean isOwn) {
        notifyProgress(1);
        // Local list, so the inherited imageUrls field plays no part in what the listener
        // receives.
        ArrayList<String> localImages = new ArrayList<String>();
        localImages.addAll(OfflineUtils.getBannerImageUrls(bannerItems));

        News news = null;
        final int size = newsList.size();
        for (int i = 0; i < size; i++) {
            news = newsList.get(i);
            // Three or more images add three URLs, and one or two add one; two items with 3 and 2
            // images add four entries.
            int imgCnt = news.images.size();
            if (imgCnt >= 3) {
                localImages.add(news.images.get(0).url);
                localImages.add(news.images.get(1).url);
                localImages.add(news.images.get(2).url);
            } else {
                if (imgCnt > 0) {
                    localImages.add(news.images.get(0).url);
                }
            }
        }
        // The logged count is taken before getNewsImageUrls adds its URLs.
        AppLog.logVerbose("RefreshCallback",
                "Tag news List image Count:" + localImages.size());
        localImages.addAll(OfflineUtils.getNewsImageUrls(newsList));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, localImages);
        }
    }

    @Override
    public void onError(TagTopic tagTopic, Throwable error) {
        finish();
    }

}

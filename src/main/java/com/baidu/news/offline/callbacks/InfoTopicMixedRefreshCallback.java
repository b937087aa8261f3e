/*
 * Gathers image URLs for an offline download task from an info topic refresh. Banner images come
 * first, then up to three image URLs per item from listNews and from moreNews, then whatever
 * OfflineUtils.getNewsImageUrls returns for each list. Stage 1 is reported before collecting and
 * stage 2 after. The listener then receives either onCachedComplete, when OfflineManager reports a
 * stop request, or the request with the URLs. A topic error ends the task through finish; the load
 * callbacks are ignored.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.infotopic.InfoTopicCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * InfoTopic refresh callback that collects the images of the banners and of
 * both news lists
 *
 */
public class InfoTopicMixedRefreshCallback extends BaseRefreshCallback
        implements InfoTopicCallback {

    public InfoTopicMixedRefreshCallback(DownloadTask request,
            RefreshListener listener, OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onTopicLoaded(InfoTopic topic, ArrayList<BannerItem> courses,
            ArrayList<News> news, boolean hasBanners) {
        // do nothing here
    }

    @Override
    public void onTopicRefreshed(InfoTopic topic,
            ArrayList<BannerItem> courses, ArrayList<News> listNews,
            ArrayList<News> moreNews, boolean hasMore, boolean hasBanners,
            boolean hasPrevious, int nextIndex) {
        notifyProgress(1);
        // A local list rather than the inherited imageUrls, so each refresh hands over only its
        // own URLs.
        ArrayList<String> mallImageUrls = new ArrayList<String>();
        mallImageUrls.addAll(OfflineUtils.getBannerImageUrls(courses));

        // listNews may be null or empty and is then skipped; moreNews below has no such check and
        // must be non-null.
        if (listNews != null && listNews.size() > 0) {
            final int size = listNews.size();
            News news = null;
            for (int i = 0; i < size; i++) {
                news = listNews.get(i);
                int imgCnt = news.images.size();
                // An item with three or more images adds its first three URLs, one or two images
                // add the first URL, and none adds nothing; for example, five images add three
                // entries.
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
        }

        final int cnt = moreNews.size();
        News news = null;
        for (int i = 0; i < cnt; i++) {
            news = moreNews.get(i);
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
        AppLog.logVerbose("RefreshCallback",
                "News List image Count:" + mallImageUrls.size());
        // Both lists go through getNewsImageUrls after the count is logged, so the logged count
        // leaves these URLs out.
        mallImageUrls.addAll(OfflineUtils.getNewsImageUrls(listNews));
        mallImageUrls.addAll(OfflineUtils.getNewsImageUrls(moreNews));
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, mallImageUrls);
        }
    }

    @Override
    public void onTopicError(InfoTopic topic, Throwable error) {
        finish();
    }

    @Override
    public void onTopicNewsLoaded(Topic topic, ArrayList<News> news,
            boolean hasMore) {
        // do nothing
    }

    @Override
    public void onNewsLoaded(InfoTopic mall, ArrayList<News> newsList,
            boolean hasMore) {
        // do nothing
    }

    @Override
    public void onTopicLoadError(InfoTopic topic, Throwable error) {
        // do nothing
    }
}

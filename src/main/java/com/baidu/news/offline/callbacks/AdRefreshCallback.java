/*
 * Turns an ad channel result into the image URLs an offline download task still needs. On success
 * it reports stage 1, walks every news list in the result, reports stage 2, and then either tells
 * the listener the cache is complete, when OfflineManager reports a stop request, or hands the
 * request and the collected URLs to the listener. On error it reports failure through finish,
 * which also drops the references held by the base class.
 */
package com.baidu.news.offline.callbacks;

import android.util.Pair;

import com.baidu.news.ad.api.ChannelNewsResult;
import com.baidu.news.model.News;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.subscribe.SubscribeListener;

import java.util.ArrayList;

/**
 * Refresh callback for Ad offline
 *
 */
public class AdRefreshCallback extends BaseRefreshCallback implements
        SubscribeListener {

    public AdRefreshCallback(DownloadTask request, RefreshListener listener,
            OfflineTaskHolder manager) {
        super(request, listener, manager);
    }

    @Override
    public void onSuccess(ChannelNewsResult adResults) {
        notifyProgress(1);
        collectAdImageUrls(adResults);
        notifyProgress(2);
        if (isOfflineMode()) {
            listener.onCachedComplete();
        } else {
            listener.onImagesReady(request, imageUrls);
        }
    }

    @Override
    public void onError(Throwable error) {
        finish();
    }

    /**
     * Adds to the inherited imageUrls list, per news item, the first three image URLs when the
     * item has three or more images, or only the first when it has one or two, then whatever
     * OfflineUtils.collectNewsImageUrls adds for that item. A null result, null channelNews or an
     * empty list adds nothing.
     */
    private void collectAdImageUrls(ChannelNewsResult adResults) {
        if (adResults == null || adResults.channelNews == null || adResults.channelNews.size() <= 0) {
            return;
        }
        ArrayList<News> newList = null;
        int size = 0;
        News news = null;
        int i = 0;
        int imgCnt = 0;

        // Each pair's second value is cast to a news list; pairs whose second value is null are
        // skipped.
        for (Pair pair : adResults.channelNews) {
            if (pair.second != null) {
                newList = (ArrayList<News>) pair.second;
                size = newList.size();
                for (i = 0; i < size; i++) {
                    news = newList.get(i);
                    imgCnt = news.images.size();
                    if (imgCnt >= 3) {
                        imageUrls.add(news.images.get(0).url);
                        imageUrls.add(news.images.get(1).url);
                        imageUrls.add(news.images.get(2).url);
                    } else {
                        if (imgCnt > 0) {
                            imageUrls.add(news.images.get(0).url);
                        }
                    }
                    OfflineUtils.collectNewsImageUrls(imageUrls, news);
                }
            }
        }
    }
}

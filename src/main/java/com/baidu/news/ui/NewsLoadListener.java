/*
 * Handles the first-stage load of a picture news item. On success it marks the news read, applies
 * and reports its read state, and posts message 2 with the News. It then starts the second-stage
 * detail load, whose result arrives through NewsFetchListener. On failure it posts message 1 with
 * the Throwable.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

/**
 * callback for loading a news detail
 * 
 */
 class NewsLoadListener implements RelatedCallback {

    /**
     * 
     * @param loader loader
     */
    NewsLoadListener(NewsPictureDetail loader) {
        this.loader = loader;
    }
    final NewsPictureDetail loader;

    @Override
    public void onSuccess(News aNews) {
        loader.newsReadStore.setNewsRead(aNews, true);
        Utils.applyNewsStates(aNews);
        Utils.postNewsRead(aNews);
        loader.handler.sendMessage(loader.handler.obtainMessage(2,aNews));
        // Message 2 is queued before the second-stage load starts, so the handler receives the
        // first result before any message 7 from that load.
        loader.loadNewsDetail(aNews, loader.topicName);
    }

    @Override
    public void onFailure(Throwable error) {
        loader.handler.sendMessage(loader.handler.obtainMessage(1,error));
    }
}

package com.baidu.news.ui;

import com.baidu.news.related.NewsDetailLoadCallback;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

/**
 * The callback of news detail loading.
 */
class NewsDetailCallback implements NewsDetailLoadCallback {
    final NewsDetailFragment3 owner;

    NewsDetailCallback(NewsDetailFragment3 fragment) {
        this.owner = fragment;
    }

    /**
     * The item is marked read and its states applied before it becomes currentNews. Message 16 is
     * posted before loadNewsStats runs.
     */
    @Override
    public void onSuccess(String id, News news) {
        owner.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);

        owner.currentNews = news;
        owner.handler
                .sendMessage(owner.handler
                        .obtainMessage(16,
                                owner.currentNews));

        owner.loadNewsStats(news.newsId, owner.getNewsFrom());
    }

    @Override
    public void onError(String id, Throwable t) {
        // The throwable travels as msg.obj so the handler can choose the matching toast.
        owner.handler.sendMessage(owner.handler
                .obtainMessage(17, t));
    }
}

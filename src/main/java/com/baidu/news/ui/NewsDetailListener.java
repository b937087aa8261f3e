package com.baidu.news.ui;

import com.baidu.news.related.RelatedCallback;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

class NewsDetailListener implements RelatedCallback {
    final NewsDetailPagerFragment owner;

    NewsDetailListener(NewsDetailPagerFragment fragment) {
        owner = fragment;
    }

    /**
     * Posts to the handler so the list and views are updated on its thread. The loaded news then
     * goes on to loadNewsStats.
     */
    @Override
    public void onSuccess(News news) {
        owner.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);
        owner.newsHandler.sendMessage(owner.newsHandler.obtainMessage(8, news));
        owner.loadNewsStats(news.newsId, owner.getNewsFrom());
    }

    /**
     * A failure posts message 9, which closes the page.
     */
    @Override
    public void onFailure(Throwable e) {
        owner.newsHandler.sendMessage(owner.newsHandler.obtainMessage(9, e));
    }
}

package com.baidu.news.ui;

import com.baidu.news.loader.NewsLoadListener;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

class NewsDetailListener implements NewsLoadListener {
    final NewsDetailPagerFragment owner;

    NewsDetailListener(NewsDetailPagerFragment fragment) {
        owner = fragment;
    }

    /**
     * Posts to the handler so the list and views are updated on its thread. The loaded news then
     * goes on to loadNews.
     */
    @Override
    public void onSuccess(News news) {
        owner.readHistory.record(news, true);
        Utils.onNewsLoaded(news);
        Utils.afterNewsLoaded(news);
        owner.newsHandler.sendMessage(owner.newsHandler.obtainMessage(8, news));
        owner.loadNews(news.newsId, owner.getNewsFrom());
    }

    /**
     * A failure posts message 9, which closes the page.
     */
    @Override
    public void onFailure(Throwable e) {
        owner.newsHandler.sendMessage(owner.newsHandler.obtainMessage(9, e));
    }
}

/*
 * Callback for one news detail request made by NewsListFragment2. On success it marks the news
 * read, applies its states, posts it as message 8 to the fragment's handler and loads its stats.
 * On failure it posts message 9 carrying the error.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class NewsListActionListener implements RelatedCallback {
    final NewsListFragment2 fragment;

    NewsListActionListener(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // com.baidu.news.related.RelatedCallback
    public void onSuccess(News news) {
        this.fragment.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(8, news));
        this.fragment.loadNewsStats(news.newsId, this.fragment.getNewsFrom());
    }

    @Override // com.baidu.news.related.RelatedCallback
    public void onFailure(Throwable e) {
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(9, e));
    }
}

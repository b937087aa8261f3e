/*
 * Receives the result of loading one news by URL for NewsUrlFragment and passes it to the
 * fragment's handler: message 4 once the loaded news is stored, or message 5 carrying the
 * Throwable.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.NewsDetailLoadCallback;
import com.baidu.news.util.Utils;

class NewsUrlCallback implements NewsDetailLoadCallback {
    final NewsUrlFragment fragment;

    NewsUrlCallback(NewsUrlFragment newsUrlFragment) {
        this.fragment = newsUrlFragment;
    }

    @Override
    public void onSuccess(String url,
            News news) {
        // The news is marked read and stored in the fragment before message 4 is sent, so the
        // handler builds its pages from the loaded news. The stats request then uses its newsId.
        fragment.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        fragment.news = news;
        fragment.handler.sendMessage(fragment.handler
                .obtainMessage(4));
        fragment.loadNewsStats(news.newsId,
                fragment.getNewsFrom());

    }

    @Override
    public void onError(String url, Throwable e) {
        fragment.handler.sendMessage(fragment.handler
                .obtainMessage(5, e));
    }

}

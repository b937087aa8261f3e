/*
 * Handles the result of loading one news item's content. Success marks the item read, applies and
 * posts its state, sends code 8 with the news, then loads its stats; failure sends code 9 with the
 * error.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class NewsContentCallback implements RelatedCallback {
    final NewsDetailFragment ctl;

    NewsContentCallback(NewsDetailFragment fragment) {
        ctl = fragment;
    }

    @Override
    public void onSuccess(News news) {
        ctl.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);

        ctl.handler.sendMessage(ctl.handler.obtainMessage(8, news));
        ctl.loadNewsStats(news.newsId, ctl.getNewsFrom());
    }

    @Override
    public void onFailure(Throwable throwable) {
        ctl.handler.sendMessage(ctl.handler.obtainMessage(9, throwable));
    }
}

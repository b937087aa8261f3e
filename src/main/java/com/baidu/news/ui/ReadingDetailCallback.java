/*
 * Relays the mark-read fetch result to the detail fragment's handler. A failure becomes message 9;
 * a success marks the news read, applies its states, posts it as read, sends message 8 and
 * requests its stats.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class ReadingDetailCallback implements RelatedCallback {
    final ReadingDetailFragment owner;

    ReadingDetailCallback(ReadingDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onFailure(Throwable error) {
        owner.handler.sendMessage(owner.handler.obtainMessage(9, error));
    }

    @Override
    public void onSuccess(News news) {
        owner.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);
        owner.handler.sendMessage(owner.handler.obtainMessage(8, news));
        owner.loadNewsStats(news.newsId, owner.getNewsFrom());
    }
}

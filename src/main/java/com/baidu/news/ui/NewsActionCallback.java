/*
 * Callback for loading one news item's detail for TagNewsFragment3. A failure posts message 9 with
 * the throwable. A success records the read state, posts message 8 with the news to the fragment's
 * handler, then requests the item's stats.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.related.RelatedCallback;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;

class NewsActionCallback implements RelatedCallback {
    final TagNewsFragment3 owner;

    NewsActionCallback(TagNewsFragment3 fragment) {
        owner = fragment;
    }

    @Override
    public void onFailure(Throwable throwable) {
        Message msg = owner.handler.obtainMessage(9, throwable);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(News news) {
        // History and read state are recorded before message 8 is posted. loadNewsStats then runs on
        // the calling thread.
        owner.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);
        Message msg = owner.handler.obtainMessage(8, news);
        owner.handler.sendMessage(msg);
        owner.loadNewsStats(news.newsId, owner.getNewsFrom());
    }
}

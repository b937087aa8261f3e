/*
 * Forwards a loaded news item to the owner's uiHandler as message 12. It then records the item's
 * related news list under the owner's column and topic. Failures are only printed.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

class NewsResultCallback implements RelatedCallback {
    final NewsDetailFragment2 owner;
    boolean isFirstLoad = false;

    NewsResultCallback(NewsDetailFragment2 owner_, boolean isFirstLoad_) {
        owner = owner_;
        isFirstLoad = isFirstLoad_;
    }

    @Override
    public void onSuccess(News news) {
        Message m = owner.uiHandler.obtainMessage(12, news);
        // arg1 is 1 for a first load and 0 otherwise; the handler binds the item to its page only
        // when arg1 is 0.
        m.arg1 = isFirstLoad ? 1 : 0;
        owner.uiHandler.sendMessage(m);
        owner.logService.recordNewsList(owner.getColumnId(), owner.getTopicName(), news.newsId, news.relatedNews);
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }
}

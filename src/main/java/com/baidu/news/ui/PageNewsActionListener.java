/*
 * Callback for one news detail request made by LocalNewsFragment. On success it marks the news
 * read, applies its states, posts it as message 8 to the fragment's handler and loads its stats.
 * On failure it posts message 9 carrying the error.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.util.Utils;

class PageNewsActionListener implements RelatedCallback {
    final LocalNewsFragment pageFragment;

    PageNewsActionListener(LocalNewsFragment fragment) {
        this.pageFragment = fragment;
    }

    @Override // com.baidu.news.related.RelatedCallback
    public void onSuccess(News news) {
        this.pageFragment.readHistory.setNewsRead(news, true);
        Utils.applyNewsStates(news);
        Utils.postNewsRead(news);
        this.pageFragment.handler.sendMessage(this.pageFragment.handler.obtainMessage(8, news));
        this.pageFragment.loadNewsStats(news.newsId, this.pageFragment.getNewsFrom());
    }

    @Override // com.baidu.news.related.RelatedCallback
    public void onFailure(Throwable e) {
        this.pageFragment.handler.sendMessage(this.pageFragment.handler.obtainMessage(9, e));
    }
}

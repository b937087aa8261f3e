/*
 * Receives related-news load results for the owner fragment but ignores both success and failure,
 * so the result is dropped.
 */
package com.baidu.news.ui;

import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

class NewsLoadCallback2 implements RelatedCallback {
    final NewsDetailFragment2 owner;

    NewsLoadCallback2(NewsDetailFragment2 owner_) {
        owner = owner_;
    }

    @Override
    public void onSuccess(News news) {
    }

    @Override
    public void onFailure(Throwable exception) {

    }
}

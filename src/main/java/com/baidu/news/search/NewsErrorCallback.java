/*
 * Error listener for a single-news request: it hands the requested News item and the Volley error
 * to the item callback, so the caller knows which item failed, then calls reportException.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.model.News;
import com.baidu.news.request.RequestErrorListener;

class NewsErrorCallback extends RequestErrorListener {

    final SearchManager2 owner;
    private final NewsItemCallback listener;
    private final News news;

    NewsErrorCallback(SearchManager2 owner, NewsItemCallback listener, News news) {
        this.owner = owner;
        this.listener = listener;
        this.news = news;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onNewsError(news, error);
        reportException(error);
    }
}

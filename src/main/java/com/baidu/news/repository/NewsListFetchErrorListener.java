/*
 * Passes a failed news-list request back to its detail callback under the request key, then
 * reports the error. Unlike the success listener, it is not given the source id.
 */
package com.baidu.news.repository;

import com.android.volley.VolleyError;
import com.baidu.news.related.NewsDetailLoadCallback;
import com.baidu.news.request.RequestErrorListener;

class NewsListFetchErrorListener extends RequestErrorListener {
    private final NewsDetailLoadCallback callback;
    private final String key;
    final NewsRepositoryImpl repository;


    NewsListFetchErrorListener(NewsRepositoryImpl repository, NewsDetailLoadCallback callback, String key) {
    	this.repository = repository;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(key, error);
        reportException((Exception) error);
    }
}

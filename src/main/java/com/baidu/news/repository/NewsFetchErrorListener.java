/*
 * Passes a failed news-entry request back to its callback under the requested URL, then reports
 * the error through the inherited reporting helper.
 */
package com.baidu.news.repository;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class NewsFetchErrorListener extends RequestErrorListener {

    private final String newsUrl;
    final NewsRepositoryImpl repository;
    private final NewsLoadCallback callback;

    NewsFetchErrorListener(NewsRepositoryImpl repository, NewsLoadCallback callback, String newsUrl) {
    	this.repository = repository;
        this.callback = callback;
        this.newsUrl = newsUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(newsUrl, error);
        // The cast always succeeds because Volley's VolleyError is an Exception subclass.
        reportException((Exception) error);
    }
}

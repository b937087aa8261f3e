/*
 * Volley error listener for a news-list request: it forwards the error to the list callback first,
 * then passes it to the inherited reportException for reporting.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class ErrorCallback extends RequestErrorListener {

    final SearchManager2 owner;
    private final NewsListCallback listener;

    ErrorCallback(SearchManager2 owner, NewsListCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError(error);
        reportException(error);
    }
}

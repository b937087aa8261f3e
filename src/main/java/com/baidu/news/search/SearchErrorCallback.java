/*
 * Routes a failed suggestion request from requestSuggestions to the SuggestionCallback's onError,
 * passing the input text the request was built with. The VolleyError is reported only after the
 * caller has been notified.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Request error callback that is logging and callback API caller.
 * 
 */
class SearchErrorCallback extends RequestErrorListener {
    final SearchManager2 manager;
    private final SuggestionCallback listener;
    private final String keyword;

    SearchErrorCallback(final SearchManager2 searchManager2, final SuggestionCallback callback, final String key) {
        this.manager = searchManager2;
        this.listener = callback;
        this.keyword = key;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        listener.onError(keyword, error);
        reportException(error);
    }
}

/*
 * Forwards a Volley failure of a load-more request, sent by requestMore or requestLatest, to the
 * caller's SearchResultCallback through onLoadError rather than onError, then passes the error to
 * the inherited reportException.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class LoadMoreErrorCallback extends RequestErrorListener {
    final SearchManager2 manager;
    private final SearchResultCallback listener;
    private final String keyword;
    
    LoadMoreErrorCallback(final SearchManager2 searchManager2, final SearchResultCallback callback,
            final String keyword) {
        manager = searchManager2;
        listener = callback;
        this.keyword = keyword;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        listener.onLoadError(keyword, error);
        reportException(error);
    }
}

/*
 * Forwards a Volley failure of a search-results request, from requestSearchResults or
 * requestSearchResultsEx, to the caller's SearchResultCallback through onError, tagged with the
 * keyword, and then passes the error to the inherited reportException.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class ListErrorCallback extends RequestErrorListener {
    final SearchManager2 manager;
    private final SearchResultCallback listener;
    private final String keyword;
    
    ListErrorCallback(final SearchManager2 searchManager2, final SearchResultCallback callback, final String keyword) {
        manager = searchManager2;
        listener = callback;
        this.keyword = keyword;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        listener.onError(keyword, error);
        reportException(error);
    }
}

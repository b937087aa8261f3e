/*
 * Error listener for a media-list request: it passes the request key and the Volley error to the
 * media callback, so the callback can tell which lookup failed, then calls reportException.
 */
package com.baidu.news.search;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class StringErrorCallback extends RequestErrorListener {

    final SearchManager2 owner;
    private final MediaListCallback listener;
    private final String key;

    StringErrorCallback(SearchManager2 owner, MediaListCallback listener, String key) {
        this.owner = owner;
        this.listener = listener;
        this.key = key;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onError(key, error);
        reportException(error);
    }
}

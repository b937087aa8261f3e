package com.baidu.news.related;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Hands a failed page news request to the callback.
 */
class PageNewsErrorListener extends RequestErrorListener {
    private final String url;
    private final NewsDetailLoadCallback callback;

    PageNewsErrorListener(final String url, final NewsDetailLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(final VolleyError e) {
        callback.onError(url, e);
        reportException(e);
    }
}

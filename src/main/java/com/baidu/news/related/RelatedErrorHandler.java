/*
 * Volley error path for a related-info request: hands the error to the callback, then reports it.
 */
package com.baidu.news.related;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class RelatedErrorHandler extends RequestErrorListener {
    final RelatedStore store;
    private final RelatedCallback listener;

    RelatedErrorHandler(final RelatedStore store, final RelatedCallback listener) {
        this.store = store;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(final VolleyError e) {
        listener.onFailure(e);
        reportException(e);
    }
}

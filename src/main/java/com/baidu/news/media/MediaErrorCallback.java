/*
 * Volley error listener for a recommended-picture request. It hands the network error to the
 * waiting RecommendPicCallback first, and only then reports it through the inherited
 * reportException.
 */
package com.baidu.news.media;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class MediaErrorCallback extends RequestErrorListener {
    final MediaManagerImpl manager;
    private final RecommendPicCallback handler;

    MediaErrorCallback(final MediaManagerImpl manager, final RecommendPicCallback handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        handler.onError(error);
        reportException(error);
    }
}

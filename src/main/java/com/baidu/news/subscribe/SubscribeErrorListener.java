/*
 * Passes a failed subscription request's VolleyError to the SubscribeListener's onError, and does
 * nothing when no listener was given.
 */
package com.baidu.news.subscribe;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class SubscribeErrorListener extends RequestErrorListener {
    private final SubscribeListener listener;

    SubscribeErrorListener(SubscribeServiceImpl owner, SubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }
}

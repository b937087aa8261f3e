/*
 * Passes a Volley request error, unwrapped, to the onError of the ResultCallback given at
 * construction; the manager reference is kept but not read here.
 */
package com.baidu.news.feed;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class ErrorForwardCallback extends RequestErrorListener {
    private final ResultCallback listener;
    final SubscribeManagerImpl manager;

    ErrorForwardCallback(SubscribeManagerImpl manager, ResultCallback callback) {
        this.manager = manager;
        this.listener = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onError(error);
    }
}

/*
 * Forwards a failed list-load request to the callback's onFailure, the same method
 * FetchSuccessListener uses for bad replies; refresh errors go to onError instead.
 */
package com.baidu.news.collect;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class FetchErrorListener extends RequestErrorListener {

    final CollectManagerImpl owner;
    /** The data listener. */
    private final CollectCallback callback;

    FetchErrorListener(CollectManagerImpl owner,
            CollectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(error);
    }

}

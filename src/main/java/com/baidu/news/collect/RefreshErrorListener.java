/*
 * Forwards a failed refresh request to the callback's onError, the same method
 * RefreshSuccessListener uses for bad replies, so a refresh caller sees a single error path.
 */
package com.baidu.news.collect;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class RefreshErrorListener extends RequestErrorListener {

    final CollectManagerImpl owner;

    /** The data listener. */
    private final CollectCallback callback;

    RefreshErrorListener(CollectManagerImpl owner,
            CollectCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
    }

}

/*
 * Volley error listener for registerPushListener. It forwards the error to the PushResultListener2
 * with a second argument of 0, and does nothing when the callback is null.
 */
package com.baidu.news.vspush;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class PushErrorListener extends RequestErrorListener {
    final PushManagerImpl outer;
    private final PushResultListener2 callback;

    PushErrorListener(PushManagerImpl outer, PushResultListener2 callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(error, 0);
        }
    }
}

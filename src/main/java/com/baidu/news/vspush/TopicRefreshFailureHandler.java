package com.baidu.news.vspush;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Reports a failed refresh request to the callback as a network error.
 */
class TopicRefreshFailureHandler extends RequestErrorListener {
    final PushManagerImpl outer;
    private final NewsCallback callback;

    TopicRefreshFailureHandler(PushManagerImpl outer, NewsCallback callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
        reportException(error);
    }
}

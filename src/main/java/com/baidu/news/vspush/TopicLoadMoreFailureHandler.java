package com.baidu.news.vspush;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Reports a failed load-more request to the callback as a network error.
 */
class TopicLoadMoreFailureHandler extends RequestErrorListener {
    final PushManagerImpl outer;
    private final NewsCallback callback;

    TopicLoadMoreFailureHandler(PushManagerImpl outer, NewsCallback callback) {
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

package com.baidu.news.yuqing;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Passes a failed request for the comments after a time marker to onFailure, then reports it.
 */
class PdCommentSinceErrorHandler extends RequestErrorListener {

    final PdCommentServiceImpl outer;
    private final PdCommentCallback callback;

    PdCommentSinceErrorHandler(PdCommentServiceImpl service, PdCommentCallback callback) {
        outer = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(error);
        reportException(error);
    }
}

/*
 * On a failed PdComment request, passes the Volley error to the caller's callback through onError
 * and then reports it through the base listener. onFailure is not called here.
 */
package com.baidu.news.yuqing;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class PdCommentErrorHandler extends RequestErrorListener {

    final PdCommentServiceImpl outer;

    private final PdCommentCallback callback;

    PdCommentErrorHandler(PdCommentServiceImpl cityService, PdCommentCallback cb) {
        this.outer = cityService;
        this.callback = cb;

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error);
        reportException(error);
    }

}

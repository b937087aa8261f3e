package com.baidu.news.yuqing;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.google.gson.Gson;

/**
 * Handles the comments after a time marker: a parsed list with errno 0 goes to onSuccess, any
 * other outcome to onFailure. lastTime is left as it was.
 */
class PdCommentSinceResponseHandler extends StringResponseListener {

    final PdCommentServiceImpl outer;
    private final PdCommentCallback callback;

    PdCommentSinceResponseHandler(PdCommentServiceImpl service, PdCommentCallback callback) {
        outer = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(String result) {
        PdCommentList apiResult;
        try {
            apiResult = new Gson().fromJson(result, PdCommentList.class);
        } catch (Throwable tr) {
            callback.onFailure(new ParseException2());
            reportThrowable(tr);
            return;
        }
        if (apiResult == null) {
            callback.onFailure(new ParseException2());
        } else if (apiResult.errno == 0) {
            callback.onSuccess(apiResult);
        } else {
            callback.onFailure(new ErrorCodeException(apiResult.errno));
            reportCode(apiResult.errno);
        }
    }
}

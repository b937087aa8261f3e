/*
 * Parses a PdComment response with Gson and routes it to the callback. An errno of 0 leads to
 * onSuccessWithMore, carrying the isMore flag fixed at construction, and records the current time
 * in the service's lastTime; every other outcome becomes an error.
 */
package com.baidu.news.yuqing;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.Utils;
import com.google.gson.Gson;

class PdCommentResponseHandler extends StringResponseListener {

    final PdCommentServiceImpl outer;
    private final PdCommentCallback callback;

    private final boolean isMore;

    PdCommentResponseHandler(PdCommentServiceImpl cityservice, PdCommentCallback callback, boolean isMore) {
        super();
        outer = cityservice;
        this.callback = callback;
        this.isMore = isMore;
    }

    @Override
    public void onResponse(String result) {
        PdCommentList apiResult;

        try {
            apiResult = new Gson().fromJson(result, new PdCommentListTypeToken(this).getType());
        } catch (final Throwable tr) {
            // Malformed JSON reaches the callback as ParseException2, and the throwable is
            // reported.
            callback.onError(new ParseException2());
            reportThrowable(tr);
            return;
        }

        if (apiResult != null && 0 == apiResult.errno) {
            callback.onSuccessWithMore(apiResult, isMore);
            outer.lastTime = Utils.formatDate(System.currentTimeMillis());
        } else if (apiResult == null) {
            // an empty body parses to null
            callback.onError(new ParseException2());
        } else {
            // A nonzero errno becomes an ErrorCodeException and is reported; a null result, by
            // contrast, is not reported.
            callback.onError(new ErrorCodeException(apiResult.errno));
            reportCode(apiResult.errno);
        }
    }
}

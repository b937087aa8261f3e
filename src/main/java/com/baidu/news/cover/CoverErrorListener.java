/*
 * Turns any Volley failure for the cover request into message 11 on the given handler, carrying a
 * new ServerErrorException. No detail from the VolleyError is passed on, and with a null handler
 * the error is dropped.
 */
package com.baidu.news.cover;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.error.ServerErrorException;

/**
 * 异常返回
 *
 */
class CoverErrorListener implements Response.ErrorListener {

    private final Handler handler;

    CoverErrorListener(Handler inHandler) {
        handler = inHandler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (handler != null) {
            Message msg = handler.obtainMessage(11, new ServerErrorException());
            handler.sendMessage(msg);
        }
    }
}

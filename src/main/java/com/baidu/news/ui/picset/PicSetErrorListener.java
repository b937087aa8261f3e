/*
 * Reports a failed picture-set request to the handler, with the VolleyError as the message object:
 * what 1 when the request was a refresh (reqType 8) and 3 for any other reqType.
 */
package com.baidu.news.ui.picset;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.baidu.news.util.AppLog;
import com.android.volley.Response;

class PicSetErrorListener implements Response.ErrorListener {
    final PicSetController controller;
    private final Handler handler;
    private final int reqType;

    PicSetErrorListener(PicSetController controller,
                        Handler handler, int reqType) {
        this.controller = controller;
        this.handler = handler;
        this.reqType = reqType;
    }

    @Override
    public void onErrorResponse(VolleyError ne) {
        AppLog.logDetail("BeautyGirlController",
                "onErrorResponse");
        handler.sendMessage(handler.obtainMessage(
                reqType == 8 ?
                        1 :
                        3,
                ne));
    }
}

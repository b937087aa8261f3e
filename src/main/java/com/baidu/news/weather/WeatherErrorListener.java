/*
 * Turns every Volley failure into a Handler message with what -1 that carries a new
 * ServerErrorException; the VolleyError itself is dropped, and with a null handler nothing is
 * reported.
 */
package com.baidu.news.weather;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.error.ServerErrorException;

class WeatherErrorListener implements Response.ErrorListener {

    private final Handler handler;

    WeatherErrorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(-1, new ServerErrorException()));
        }
    }
}

package com.baidu.news.weather;

import android.os.Handler;

import com.a.a.s;
import com.a.a.y;
import com.baidu.news.error.ServerErrorException;

/**
 * Every request error becomes message -1 with a new ServerErrorException; the error y itself is
 * not forwarded.
 */
class WeatherErrorListener implements s {

    private final Handler handler;

    WeatherErrorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void a(y error) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(-1, new ServerErrorException()));
        }
    }
}

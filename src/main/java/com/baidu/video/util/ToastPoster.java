/*
 * Runs on a short-lived background thread started by ToastUtil.showToast and only posts a
 * ToastDisplay to the main-thread handler, so the toast is built and shown on the main looper.
 */
package com.baidu.video.util;

import android.content.Context;

class ToastPoster implements Runnable {

    ToastPoster(String text, int duration, Context context) {
        this.text = text;
        this.duration = duration;
        this.context = context;
    }

    public void run() {
        ToastUtil.mainHandler.post(new ToastDisplay(this ,text, duration, context));
    }

    private final String text;
    private final int duration;
    private final Context context;

}

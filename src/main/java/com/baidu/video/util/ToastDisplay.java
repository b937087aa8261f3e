/*
 * Runs on the main thread, posted there by ToastPoster, and shows text through the single Toast
 * kept in ToastUtil: the first call creates it, and later calls change its text and duration and
 * show it again, so a new message replaces the one on screen instead of stacking.
 */
package com.baidu.video.util;

import android.content.Context;
import android.widget.Toast;

class ToastDisplay implements Runnable {

    ToastDisplay(ToastPoster toastPoster, String text, int duration, Context context) {
        this.poster = toastPoster;
        this.text = text;
        this.duration = duration;
        this.context = context;
    }

    public void run() {
        // The shared lock keeps the check-then-create step on ToastUtil.toast from creating two
        // toasts.
        synchronized (ToastUtil.toastLock) {
            if (ToastUtil.toast != null) {
                ToastUtil.toast.setText(text);
                ToastUtil.toast.setDuration(duration);
            } else {
                // Only this first creation uses the context, and the shared toast keeps it
                // afterwards.
                ToastUtil.toast = Toast.makeText(context, text, duration);
            }
            ToastUtil.toast.show();
        }
    }

    final ToastPoster poster;
    private final String text;
    private final int duration;
    private final Context context;

}

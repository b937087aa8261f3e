/*
 * Shows toasts in two ways: showToast goes through a new thread and the main-looper handler to
 * reuse one shared Toast, while showShortToast creates a separate Toast right away on the calling
 * thread.
 */
package com.baidu.video.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Bound to the main looper when the class loads, so ToastDisplay work always runs on the main
     * thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    static Toast toast = null;
    static Object toastLock = new Object();

    public ToastUtil() {
    }

    /**
     * Each call starts a new thread that only posts to the main handler, so it can be called from
     * any thread.
     */
    public static void showToast(Context context, String txt, int duration) {
        (new Thread(new ToastPoster(txt, duration, context))).start();
    }

    public static void showShortToast(Context context, String txt) {

        Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
    }
 
}

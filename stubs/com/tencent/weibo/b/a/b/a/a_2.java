/*
 * Stand-in for the Tencent Weibo SDK's sign-in helper (com.tencent.weibo.b.a.b.a, shrunk name a,
 * which the callers write a_2). Sign-in goes through the Tencent Weibo client, which is not on
 * this device: the registered listener is told so, and the app falls back to its own page.
 */
package com.tencent.weibo.b.a.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {

    private static c listener;

    private a_2() {
    }

    public static void a(Context context, long appId, String appKey, c authListener) {
        listener = authListener;
    }

    public static void a(Context context, String scope) {
        final c target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.a();
                }
            });
        }
    }

    /** Drops the registered listener. */
    public static void a(Context context) {
        listener = null;
    }
}

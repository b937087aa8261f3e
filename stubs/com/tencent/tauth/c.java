/*
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth, shrunk name c). No QQ service is
 * reached from this build: there is never a session, and sign-in and share answer as when the
 * user cancels.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class c {

    private c() {
    }

    public static c a(String appId, Context context) {
        return new c();
    }

    /** True while a signed-in session is valid. */
    public boolean a() {
        return false;
    }

    /** Signs in. */
    public void a(Activity activity, String scope, b_2 listener) {
        cancel(listener);
    }

    /** Shares to Qzone. */
    public void a(Activity activity, Bundle params, b_2 listener) {
        cancel(listener);
    }

    /** Shares to Qzone. */
    public void a(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /** Signs out. */
    public void a(Context context) {
    }

    static void cancel(final b_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }
}

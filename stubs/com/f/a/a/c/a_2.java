/*
 * Stand-in for the Sina Weibo SDK's sign-in handler (com.f.a.a.c, shrunk name a, which the callers
 * write a_2). No Weibo service is reached from this build: an authorization answers as when the
 * user cancels.
 */
package com.f.a.a.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.f.a.a.b_2;
import com.f.a.a.d_2;

public class a_2 {

    public a_2(Activity activity, b_2 authInfo) {
    }

    /** Starts an authorization; the listener hears that it was cancelled. */
    public void a(final d_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /** Takes the result of the Weibo client's page; none is ever started here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}

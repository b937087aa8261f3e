/*
 * Stand-in for the QQ SDK's share to a QQ friend (com.tencent.connect.c, shrunk name a, which the
 * callers write a_2). No QQ service is reached from this build: a share answers as when the user
 * cancels.
 */
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.b.QQToken;
import com.tencent.tauth.b_2;

public class a_2 {

    public a_2(Context context, QQToken token) {
    }

    public void a(Activity activity, Bundle params, final b_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }
}

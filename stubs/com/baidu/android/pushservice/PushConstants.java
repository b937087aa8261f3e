/*
 * Stand-in for the Baidu push service SDK (com.baidu.android.pushservice). No push server is
 * reached: starting the push service does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushConstants {

    private PushConstants() {
    }

    public static void startPushService(Context context) {
        Log.d("PushConstants", "no push server in this build");
    }
}

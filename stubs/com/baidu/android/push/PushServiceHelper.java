/*
 * Stand-in for the Baidu push SDK's service helper (com.baidu.android.push). No push server is
 * reached, so no message or token is ever delivered; the service it runs in is not restarted.
 */
package com.baidu.android.push;

import android.app.Service;
import android.content.Context;
import android.util.Log;

public class PushServiceHelper {

    public PushServiceHelper(Context context) {
    }

    /**
     * Starts listening for pushes. Returns how the service should be restarted, as
     * onStartCommand does.
     */
    public int start(int env, String deviceId, String messageAction, String tokenAction,
            String appVersion, boolean debug) {
        Log.d("PushServiceHelper", "no push server in this build; env " + env);
        return Service.START_NOT_STICKY;
    }

    public void stop() {
        Log.d("PushServiceHelper", "stopped");
    }
}

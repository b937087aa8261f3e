/*
 * Stand-in for the Baidu push SDK's service helper (com.baidu.android.push). No push server is
 * reached, so no message is ever delivered; start hands the app, by the token action, a token made
 * from the device id, as the SDK does once registered. The service it runs in is not restarted.
 */
package com.baidu.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushServiceHelper {

    private final Context context;

    public PushServiceHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts listening for pushes and broadcasts the device's token (extra "token") by tokenAction
     * to the app. Returns how the service should be restarted, as onStartCommand does.
     */
    public int start(int env, String deviceId, String messageAction, String tokenAction,
            String appVersion, boolean debug) {
        Log.d("PushServiceHelper", "no push server in this build; env " + env);
        String token = UUID.nameUUIDFromBytes(String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        context.sendBroadcast(new Intent(tokenAction).setPackage(context.getPackageName()).putExtra("token", token));
        return Service.START_NOT_STICKY;
    }

    public void stop() {
        Log.d("PushServiceHelper", "stopped");
    }
}

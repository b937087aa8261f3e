/*
 * Forwards every message to the owning CyberPlayerWrapper's handleMsg, logging and swallowing any
 * exception so a failing message does not escape to the looper.
 */
package com.baidu.video.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CyberPlayerHandler extends Handler {

    CyberPlayerHandler(CyberPlayerWrapper player) {
        owner = player;
    }

    public void handleMessage(Message msg) {
        try {
            owner.handleMsg(msg);
        } catch (Exception exception) {
            Log.e("CyberPlayerHandler", "handleMessage failed for what=" + msg.what, exception);
        }
    }

    final CyberPlayerWrapper owner;
}

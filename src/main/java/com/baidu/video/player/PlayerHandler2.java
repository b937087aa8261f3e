/*
 * Passes every message straight to VideoPlayer.handleMsg; exceptions are not caught here and reach
 * the looper.
 */
package com.baidu.video.player;

import android.os.Handler;
import android.os.Message;

class PlayerHandler2 extends Handler {

    PlayerHandler2(VideoPlayer player) {
        owner = player;
    }

    public void handleMessage(Message msg) {
        owner.handleMsg(msg);
    }

    final VideoPlayer owner;
}

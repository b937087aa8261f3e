package com.baidu.video.player;

import android.os.Handler;
import android.os.Message;

class CyberPlayerHandler extends Handler {

    CyberPlayerHandler(CyberPlayerWrapper player) {
        owner = player;
    }

    public void handleMessage(Message msg) {
        try {
            owner.handleMsg(msg);
        } catch (Exception exception) {
        }
    }

    final CyberPlayerWrapper owner;
}

package com.baidu.video.player;

import android.os.Message;

import com.baidu.video.util.MessageHandler;

/**
 * Timers of the player screen: message 1 hides the control bars, message 2 hides the lock button.
 */
class PlayerMessageHandler extends MessageHandler {
    final PlayerActivity activity;

    PlayerMessageHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.setControlsVisible(false);
                break;
            case 2:
                activity.setLockVisible(false);
                break;
            default:
                break;
        }
    }
}

/*
 * Broadcast receiver that, on the first broadcast seen while NetworkUtil reports a mobile
 * connection, sets the owner's mobileWarned flag and sends message code 9 to its handler.
 */
package com.baidu.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.video.util.NetworkUtil;

class MobileNetReceiver extends BroadcastReceiver {
    final PlaybackManager owner;

    MobileNetReceiver(PlaybackManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isMobile() && !owner.mobileWarned) {
            // Set before sending, so later broadcasts do not send the message again.
            owner.mobileWarned = true;
            if (owner.handler != null) {
                owner.handler.sendEmpty(9);
            }
        }
    }
}

/*
 * Watches phone call state for an AudioPlayer and signals the player through its handler. A ring
 * while audio plays sets mIsPhoneRinged and posts AUDIO_FOCUS_STATE. When the line goes idle after
 * such a ring, another message is posted 800 ms later and the flag is cleared.
 */
package com.baidu.news.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.baidu.news.util.AppLog;

/**
 * 电话状态监听
 * 
 */
class PhoneCallListener extends PhoneStateListener {
    final AudioPlayer player;

    PhoneCallListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        AppLog.logDetail(AudioPlayer.TAG, "test--- onCallStateChanged state:" + state
                + " mIsPhoneRinged:" + player.mIsPhoneRinged);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                if (player.isPlaying() && player.handler != null) {
                    player.mIsPhoneRinged = true;
                    player.handler.sendMessage(player.handler
                            .obtainMessage(AudioPlayer.AUDIO_FOCUS_STATE));
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Only a ring seen during playback leads here, so calls that ring while audio is
                // paused post nothing, and neither does the off-hook state.
                if (player.mIsPhoneRinged && player.handler != null) {
                    player.handler.sendMessageDelayed(player.handler
                            .obtainMessage(201407158), 800);
                    player.mIsPhoneRinged = false;
                }
                break;
            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}

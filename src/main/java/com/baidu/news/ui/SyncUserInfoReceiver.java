/*
 * Broadcast receiver that calls refreshLoginState on the channel edit activity when an intent with
 * action action_sync_user_info arrives; null intents and any other action are ignored.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncUserInfoReceiver extends BroadcastReceiver {
    final ChannelCenterEditActivity activity;

    SyncUserInfoReceiver(ChannelCenterEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "action_sync_user_info".equals(intent.getAction())) {
    		activity.refreshLoginState();
    	}
    }

}

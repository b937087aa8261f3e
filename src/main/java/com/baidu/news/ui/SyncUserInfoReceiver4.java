/*
 * Listens for a broadcast and, on the action action_sync_user_info, has the right menu fragment
 * sync the user's info.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncUserInfoReceiver4 extends BroadcastReceiver {

    final RightMenuFragment owner;

    SyncUserInfoReceiver4(RightMenuFragment owner) {
        super();
        this.owner = owner;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action does nothing.
        if (intent != null && "action_sync_user_info".equals(intent.getAction())) {

            owner.syncUserInfo(true);

        }
    }
}

/*
 * Makes AccountManagerFragment refresh its login state when an intent with the action
 * action_sync_user_info arrives; null intents and other actions are ignored.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SyncUserInfoReceiver3 extends BroadcastReceiver {

    final AccountManagerFragment host;

    SyncUserInfoReceiver3(
            AccountManagerFragment accountManagerFragment) {
        this.host = accountManagerFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && "action_sync_user_info".equals(intent.getAction())) {
            host.refreshLoginState();
        }
    }
}

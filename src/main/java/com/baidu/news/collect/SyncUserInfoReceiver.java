/*
 * Listens for the "action_sync_user_info" broadcast and, when it arrives, makes the manager upload
 * every collected url; a null intent or any other action does nothing.
 */
package com.baidu.news.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// sync collected news to the server when user info is synced
class SyncUserInfoReceiver extends BroadcastReceiver {

    final CollectManagerImpl owner;

    SyncUserInfoReceiver(CollectManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("action_sync_user_info".equals(action)) {
                owner.syncAllToServer();
            }
        }
    }
}

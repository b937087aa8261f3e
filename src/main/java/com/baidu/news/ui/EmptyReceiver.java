/*
 * A broadcast receiver bound to a HomeFragment whose onReceive does nothing, so any broadcast it
 * receives has no effect.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmptyReceiver extends BroadcastReceiver {

    final HomeFragment owner;

    EmptyReceiver(final HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.util.Utils;

/**
 * Connectivity changes while a video plays: losing the network shows the player's network error
 * (code 305).
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final VideoPlayerActivity activity;

    NetworkChangeReceiver(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Utils.isNetworkAvailable()) {
            activity.showErrorFromCode(305, 0);
        }
    }
}

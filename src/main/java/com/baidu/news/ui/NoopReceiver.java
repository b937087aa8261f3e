/*
 * A broadcast receiver that ignores every intent; it only keeps a reference to the fragment.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoopReceiver extends BroadcastReceiver {

    final BeautyPicFragment ctl;

    NoopReceiver(BeautyPicFragment fragment) {
        ctl = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

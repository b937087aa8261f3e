/*
 * Broadcast receiver created with the picture-set fragment it belongs to, which it keeps in the
 * final fragment field.
 */
package com.baidu.news.ui.picset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentBroadcastReceiver extends BroadcastReceiver {

    final PicSetFragment fragment;

    FragmentBroadcastReceiver(PicSetFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

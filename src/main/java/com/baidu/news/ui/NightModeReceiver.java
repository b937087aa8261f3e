/*
 * On each broadcast it receives, whatever the intent holds, this resets the search channel's
 * content background to the current cover drawable from CoverBlurManager.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.cover.CoverBlurManager;

class NightModeReceiver extends BroadcastReceiver {

    final SearchChannel channel;

    NightModeReceiver(SearchChannel channel) {
        super();
        this.channel = channel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.channel.contentContainer.setBackgroundDrawable(CoverBlurManager
                .getInstance().getCoverDrawable());
    }
}

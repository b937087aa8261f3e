/*
 * Main-thread handler bound to an AdvanceSettingActivity; it keeps the activity reference but
 * drops every message it receives.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

class AdvanceSettingHandler extends Handler {
    AdvanceSettingHandler(AdvanceSettingActivity activity) {
        owner = activity;
    }

    final AdvanceSettingActivity owner;

    @Override
    public void handleMessage(Message msg) {
        // Messages are ignored.
    }
}

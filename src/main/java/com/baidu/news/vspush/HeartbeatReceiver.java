/*
 * Turns a broadcast whose action matches InAppService.HEARTBEAT_ACTION, compared without regard to
 * case, into message -1003 on the owning service's heartbeatHandler. InAppServiceHandler answers
 * that message by calling sendDeviceInfo; null intents and other actions are ignored.
 */
package com.baidu.news.vspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.util.AppLog;

class HeartbeatReceiver extends BroadcastReceiver {
    final InAppService service;

    HeartbeatReceiver(InAppService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            AppLog.logDetail(InAppService.TAG, "onReceive." + intent);
            if (InAppService.HEARTBEAT_ACTION.equalsIgnoreCase(intent.getAction())) { // 心跳事件
                // 交给Handler发送心跳包
                service.heartbeatHandler.sendEmptyMessage(-1003);
            }

        }
    }
}

/*
 * Handles messages for InAppService. Only the what value -1003, posted by HeartbeatReceiver, does
 * any work: it calls sendDeviceInfo on the handler's thread and logs, and all other values are
 * dropped.
 */
package com.baidu.news.vspush;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.util.AppLog;

class InAppServiceHandler extends Handler {
    final InAppService service;

    InAppServiceHandler(InAppService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // 心跳消息
            case -1003:
                service.sendDeviceInfo();
                AppLog.logDetail("vspush", "!!MSG_HEART_BEAT!!");
                break;
            default:
                break;
        }
    }
}

package com.baidu.news.vspush;

import android.os.Handler;
import android.os.Message;

/**
 * Shows each push message that PushBroadcastReceiver hands over: the notification, and the
 * message box's new-message flag.
 */
class ServiceHandler extends Handler {
    static final int MSG_SHOW_PUSH = 1;

    final VSPushService service;

    ServiceHandler(VSPushService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // arg1 is 1 when the notification may ring
            case MSG_SHOW_PUSH:
                service.pushNotifier.showNotification((PushMessage) msg.obj, msg.arg1 == 1);
                service.pushManager.setHasNewPush(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Logs, under the BaiduPush tag, when the connection to VSPushService comes up or drops; neither
 * callback reads the binder or the receiver.
 */
package com.baidu.news.vspush;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.news.util.AppLog;

/**
 * VSPushService returns no binder, so a connection is only logged.
 */
class ReceiverServiceConnection implements ServiceConnection {
    final VSPushReceiver receiver;

    ReceiverServiceConnection(VSPushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLog.logDetail("BaiduPush", "onServiceConnected:" + name);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android calls this when the service's process is lost, not after unbindService.
        AppLog.logDetail("BaiduPush", "onServiceDisconnected:" + name);
    }
}

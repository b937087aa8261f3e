/*
 * Broadcast receiver that, on each connectivity broadcast, recomputes its monitor's network type,
 * notifies the monitor's listeners only when that type differs from the last recorded status, and
 * then records the new type.
 */
package com.baidu.http.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityMonitor monitor;

    ConnectivityReceiver(ConnectivityMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    /**
     * 当网络状态发生变化的时候，会调用该函数，网络类型改变时通过monitor的notifyListeners方法通知所有监听者
     * 
     * @param context 环境
     * @param intent 信息intent
     */
    
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkType t = monitor.getNetworkType();
        if (monitor.status != t) {
            monitor.notifyListeners(t);
        }
        monitor.status = t;
    }
}

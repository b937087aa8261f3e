/*
 * Receives the binder when a page binds to RadioService, installs the page's listener and handler
 * on it and posts PLAYBACK_SERVICE_BINDED; on disconnect it clears both sides.
 */
package com.baidu.news.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.baidu.news.util.AppLog;

// 绑定RadioService和页面之后的回调
class RadioServiceConnection implements ServiceConnection {
    public Handler handler;
    public RadioPlayListener playListener;

    final RadioManager manager;

    RadioServiceConnection(final RadioManager parent) {
        manager = parent;
    }

    @Override
    public void onServiceConnected(final ComponentName name,
            final IBinder service) {
        // The cast holds for a service in the same process, where the binder object itself is
        // delivered.
        manager.binder = (RadioBinder) service; // 设置接口
        manager.binder.playListener = playListener; // 设置监听和页面控制
        // Through the controller this replaces AudioPlayer's handler, so progress and error
        // messages now reach this page.
        manager.binder.controller.setHandler(handler);

        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(RadioService.PLAYBACK_SERVICE_BINDED));
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        if (manager.binder != null) {
            manager.binder.release();
            manager.binder = null;
        }

        handler = null;
        playListener = null;
        manager.handler = null;
        AppLog.logDetail("radio", "onServiceDisconnected:" + name);
    }
}

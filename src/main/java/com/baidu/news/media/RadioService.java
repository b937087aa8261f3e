/*
 * Started and bound service that owns the radio's AudioPlayer and controller while it lives.
 * onCreate builds the player with no handler and attaches the completion listener, onBind hands
 * out one shared RadioBinder carrying the controller, and onDestroy clears the binder and stops
 * the player. The static running flag lets RadioManager skip starting or unbinding when the
 * service is not up.
 */
package com.baidu.news.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// 收音机服务
public class RadioService extends Service {
    // 通知页面播放指定音频
    public static final int RADIO_PLAYBACK_SHOW = 2014092201;
    // 服务绑定完成
    public static final int PLAYBACK_SERVICE_BINDED = 2014092301;

    public static volatile boolean running = false;
    AudioPlayer player;
    RadioPlaybackControls controller = new RadioPlayerController(this);
    private PlaybackCompletionListener playbackListener = new RadioCompletionListener(this);
    RadioBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;

        // The page's handler arrives later through controller.setHandler when the connection is
        // made.
        player = new AudioPlayer(this, null);
        player.setCompletionListener(playbackListener);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        if (binder == null) {
            binder = new RadioBinder();
        }
        binder.controller = controller;
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (binder != null) {
            binder.controller = null;
            binder.playListener = null;
        }
        // Stops and releases the player and any pending load before the reference is dropped.
        player.stop();
        player = null;
    }
}

/*
 * Process-wide singleton through which pages drive radio playback in RadioService. bindToService
 * starts the service if needed, stores the page's handler on the manager and the connection, and
 * binds; once RadioServiceConnection fills binder, each control method forwards to
 * binder.controller. Before binding or after a disconnect those methods do nothing and the queries
 * return 0, false or the empty string. shutdown stops playback, unbinds, stops the service and
 * clears the connection's references.
 */
package com.baidu.news.media;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

// 收音机播放管理
public class RadioManager {
    private static RadioManager instance = null;
    /**
     * Target of RadioPlayMessageSender; set by bindToService and cleared by RadioServiceConnection
     * on disconnect.
     */
    Handler handler;
    /**
     * Filled by RadioServiceConnection.onServiceConnected and nulled on disconnect; each
     * forwarding method checks it and its controller.
     */
    RadioBinder binder = null;

    // 播放信息处理接口，主要处理播放状态和当前的收音机
    private RadioPlayListener playListener = new RadioPlayMessageSender(this);
    /**
     * One connection object serves every bind, so the handler from the latest bindToService
     * replaces the previous one.
     */
    private RadioServiceConnection connection = new RadioServiceConnection(
            this);

    private RadioManager() {
    }

    /**
     * Get instance.
     */
    public static synchronized RadioManager getInstance() {
        // synchronized so two threads cannot each create an instance.
        if (instance == null) {
            instance = new RadioManager();
        }
        return instance;
    }

    public String getAudioUrl() {
        return (binder == null || binder.controller == null) ? "" : binder.controller
                .getAudioUrl();
    }

    // 播放音频
    public void play(final RadioModel model) {
        if (binder != null && binder.controller != null) {
            binder.controller.play(model);
        }
    }

    // 暂停播放
    public void pause() {
        if (binder != null && binder.controller != null) {
            binder.controller.pause();
        }
    }

    // 开始播放
    public void start() {
        if (binder != null && binder.controller != null) {
            binder.controller.start();
        }
    }

    // 停止播放
    public void stop() {
        if (binder != null && binder.controller != null) {
            binder.controller.stop();
        }
    }

    // 是否在播放
    public boolean isPlaying() {
        return binder != null && binder.controller != null ? binder.controller
                .isPlaying() : false;
    }

    // 是否有播放器对象
    public boolean hasMediaPlayer() {
        return binder != null && binder.controller != null ? binder.controller
                .hasMediaPlayer() : false;
    }

    // 拖动播放
    public void seekTo(final int pos) {
        if (binder != null && binder.controller != null) {
            binder.controller.seekTo(pos);
        }
    }

    // 获取播放时长
    public int getDuration() {
        return binder != null && binder.controller != null ? binder.controller
                .getDuration() : 0;
    }

    // 获取当前播放时间
    public int getCurrentPosition() {
        return binder != null && binder.controller != null ? binder.controller
                .getCurrentPosition() : 0;
    }

    // 格式化时间
    public String formatTime(final int millsencond) {
        return binder != null && binder.controller != null ? binder.controller
                .formatTime(millsencond) : "";
    }

    // 设置播放列表
    public void setPlaylist(final ArrayList<RadioModel> list) {
        if (binder != null && binder.controller != null) {
            binder.controller.setPlaylist(list);
        }
    }

    // 播放下一个
    public void playNext() {
        if (binder != null && binder.controller != null) {
            binder.controller.playNext();
        }
    }

    // 启动服务
    public void bindToService(final Context activity, final Handler h,
            RadioModel model) {
        try {
            final Intent intent = new Intent(activity, RadioService.class);
            // A started service stays alive after the page unbinds, until stopService; the running
            // flag skips the start when it is already up.
            if (!RadioService.running) {
                activity.startService(intent);
            }
            final Handler handler = h;
            // These must be set before bindService, because onServiceConnected reads
            // connection.handler and connection.playListener.
            this.handler = handler;
            connection.handler = handler;
            connection.playListener = playListener;
            activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            AppLog.logDetail("radio", "bindService:" + handler);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public void unbindFromService(final Context activity) {
        // Nothing is unbound when the service is not running; an exception from unbindService,
        // such as for a connection that is not bound, is printed and ignored.
        if (RadioService.running) {
            try {
                if (connection != null) {
                    activity.unbindService(connection);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            AppLog.logDetail("radio",
                    "unBindService:"
                            + (connection == null ? ""
                                    : connection.handler));
        }
    }

    public void shutdown(final Context activity) {
        // Playback is stopped while binder is still set, because stop forwards through
        // binder.controller.
        stop();
        unbindFromService(activity);

        final Intent intent = new Intent(activity, RadioService.class);
        activity.stopService(intent);

        // Clears the handler and listener that the next onServiceConnected would hand to the
        // service.
        if (connection != null) {
            connection.handler = null;
            connection.playListener = null;
        }
    }
}

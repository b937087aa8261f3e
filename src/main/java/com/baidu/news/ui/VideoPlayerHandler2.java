package com.baidu.news.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.news.util.Utils;

/**
 * Handles playback requests for VideoPlayerActivity on the looper passed to the constructor. That
 * thread blocks while it waits for the player to go idle, so it must not be the UI thread.
 */
class VideoPlayerHandler2 extends Handler {
    final VideoPlayerActivity activity;

    public VideoPlayerHandler2(VideoPlayerActivity activity,
            Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Posts a loading prompt to the UI first, so it shows even while this thread waits
                // on the lock below.
                activity.errorMessage = "正在加载:" + activity.title;
                activity.uiHandler.sendEmptyMessage(2);
                if (activity.playerState != PlayerState.PLAYER_IDLE) {
                    synchronized (activity.lock) {
                        try {
                            // Waits until the player is idle, checked again under the lock, so an
                            // idle report that came after the check above is not missed. If the
                            // wait is interrupted, the stack trace is printed and loading goes on.
                            while (activity.playerState != PlayerState.PLAYER_IDLE) {
                                activity.lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                activity.videoView.setVideoPath(activity.videoPath);
                // Restores the saved position before start(). Resetting it to 0 makes the next
                // load start from the beginning.
                if (activity.lastPlayedPosition > 0) {
                    if (Utils.isNetworkAvailable()) {
                        activity.uiHandler.sendMessage(activity.uiHandler
                                .obtainMessage(7));
                    }
                    activity.videoView.seekTo(activity.lastPlayedPosition);
                    activity.lastPlayedPosition = 0;
                }
                activity.videoView.start();
                activity.requestAudioFocus();
                // Marked PREPARING only after start(), so a second request arriving now will wait
                // on the lock.
                activity.playerState = PlayerState.PLAYER_PREPARING;
                break;
        }
    }
}

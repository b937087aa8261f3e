/*
 * Wraps one MediaPlayer for the player screen. play records the url and the start second, and
 * startPlayback resets the player and prepares it asynchronously on surfaceHolder. Events posted
 * to eventHandler are passed on through handleMsg to the target handler with the same what and
 * args. The prepared and released flags gate each call into the MediaPlayer, while position and
 * pendingSeekSeconds keep a second to report or seek to while the player can't be asked.
 */
package com.baidu.video.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.video.util.MessageHandler;

/**
 * Plays a url with Android's MediaPlayer on a SurfaceView put behind the other views of the
 * container. Its events go to the target handler: 2 completion, 4 prepared, 5 error.
 * Positions are in seconds.
 */
public class VideoPlayer {
    final MediaPlayer mediaPlayer = new MediaPlayer();
    final Handler eventHandler = new PlayerHandler2(this);
    /**
     * Both flags are volatile, so a write on one thread is seen by reads on another.
     */
    volatile boolean prepared = false;
    volatile boolean released = false;
    boolean seeking = false;
    boolean seekPending = false;
    boolean videoSizeChanged = false;
    boolean surfaceReady = false;
    SurfaceHolder surfaceHolder;
    /**
     * position is the last known second, returned while the player is unprepared or seeking;
     * pendingSeekSeconds is the second kept for when playback is prepared.
     */
    int position = 0;
    int pendingSeekSeconds = 0;

    private final ViewGroup container;
    private final SurfaceView surfaceView;
    private final MessageHandler target;
    private String url;

    VideoPlayer(Context context, ViewGroup container, MessageHandler target) {
        this.container = container;
        this.target = target;
        surfaceView = new SurfaceView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Index 0 puts the surface first among the container's children, so it is drawn behind
        // every other view.
        container.addView(surfaceView, 0, params);
        surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(this));
        MediaPlayerListener listener = new MediaPlayerListener(this);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(listener);
        mediaPlayer.setOnInfoListener(listener);
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnVideoSizeChangedListener(listener);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Starts the url from startSeconds once the surface exists.
     */
    void play(String url, int startSeconds) {
        this.url = url;
        prepared = false;
        // Both fields start at startSeconds, so getCurrentPosition reports it before preparing
        // ends; play(url, 90) shows 90 until then.
        position = startSeconds;
        pendingSeekSeconds = startSeconds;
        // Without a ready surface only the url and seconds are stored, and startPlayback has to
        // run later for anything to play.
        if (surfaceReady) {
            startPlayback();
        }
    }

    /**
     * Prepares the url on the current surface; the listener starts it when prepared.
     */
    void startPlayback() {
        if (url == null || released) {
            return;
        }
        prepared = false;
        try {
            // reset returns the MediaPlayer to its idle state, which setDataSource needs before a
            // new or retried url can be set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource, setDisplay or prepareAsync is reported as event 5 with
            // arg1 1000, through the same handler as the player's own events.
            eventHandler.sendMessage(eventHandler.obtainMessage(5, 1000, 0));
        }
    }

    final void handleMsg(Message msg) {
        // Events that arrive after release are dropped, so the target hears nothing from a
        // released player.
        if (!released) {
            target.sendMessage2(target.createMessageWithArgs(msg.what, msg.arg1, msg.arg2));
        }
    }

    /**
     * Fits the surface to the video's aspect inside the container; 0 uses the container's size.
     */
    final void updateLayout(int width, int height) {
        int boxWidth = width > 0 ? width : container.getWidth();
        int boxHeight = height > 0 ? height : container.getHeight();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // A zero size on either side, such as before the video size is known, leaves the layout as
        // it is and avoids dividing by zero.
        if (boxWidth <= 0 || boxHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // Comparing cross products as longs compares aspect ratios without floats or overflow: a
        // 1920x1080 video in a 1000x1000 box gives 1920000 > 1080000, so the width fills and the
        // height is 1000*1080/1920 = 562.
        if ((long) videoWidth * boxHeight > (long) videoHeight * boxWidth) {
            params.width = boxWidth;
            params.height = (int) ((long) boxWidth * videoHeight / videoWidth);
        } else {
            params.height = boxHeight;
            params.width = (int) ((long) boxHeight * videoWidth / videoHeight);
        }
        surfaceView.setLayoutParams(params);
    }

    void start() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Keeps the position, so playback resumes there if the surface is made again.
     */
    void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (prepared) {
            // MediaPlayer reports milliseconds, and integer division keeps whole seconds: 65432 ms
            // becomes 65.
            position = mediaPlayer.getCurrentPosition() / 1000;
            pendingSeekSeconds = position;
        }
    }

    boolean isPlaying() {
        return prepared && !released && mediaPlayer.isPlaying();
    }

    void seekTo(int seconds) {
        position = seconds;
        if (prepared) {
            // While seeking, getCurrentPosition returns position, the requested second, instead of
            // the player's own value.
            seeking = true;
            seekPending = true;
            mediaPlayer.seekTo(seconds * 1000);
        } else {
            // An unprepared MediaPlayer can't seek, so the second is kept for later.
            pendingSeekSeconds = seconds;
        }
    }

    int getCurrentPosition() {
        return prepared && !seeking ? mediaPlayer.getCurrentPosition() / 1000 : position;
    }

    int getDuration() {
        // This returns 0 before preparing ends, so a caller such as a progress bar gets an empty
        // range instead of a call into the player.
        return prepared ? mediaPlayer.getDuration() / 1000 : 0;
    }

    void release() {
        // released is set before pending events are removed and the player is freed, so handleMsg
        // drops any event that still arrives.
        released = true;
        prepared = false;
        eventHandler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        container.removeView(surfaceView);
    }
}

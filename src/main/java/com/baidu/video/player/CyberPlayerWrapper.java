/*
 * Wraps one cyber player and the surface view it draws on, inserted behind the container's other
 * children. play only records the url and start position; loading starts when the surface reports
 * ready (message 9), or at once if it already has, and every load goes through startPlayback.
 * Player events arrive in handleMsg, which starts playback when prepared and forwards the codes
 * the target handles. release must be the last call.
 */
package com.baidu.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.core.player.CyberPlayer;
import com.baidu.cyberplayer.core.player.CyberPlayerSurface;
import com.baidu.video.util.MessageHandler;

/**
 * Plays a url with the cyber player, whose native libraries CoreInstaller put in the app's files
 * directory. Its listener posts 1 (after a seek), 2 completion, 3 buffering, 4 prepared, 6 cache,
 * 7/8 buffering start/end, 9 surface created and 11 seek complete; completion, prepared,
 * buffering and errors (5) go on to the target handler. Positions are in seconds.
 */
public class CyberPlayerWrapper {
    /**
     * resumePlayback restarts at most this many times after each play: counts 0, 1, 2 become 1, 2,
     * 3, and the fourth call reports an error instead.
     */
    private static final int MAX_RETRIES = 3;

    /**
     * release clears playbackLockReleased and waits on this monitor; the wait ends before its
     * second only if another thread notifies it.
     */
    final Object lock = new Object();
    final Handler handler = new CyberPlayerHandler(this);
    final CyberPlayer player;
    final CyberPlayerSurface displayController;
    final View videoView;
    volatile boolean prepared = false;
    volatile boolean playbackLockReleased = false;
    volatile boolean stopRequested = false;
    boolean released = false;
    boolean surfaceReady = false;
    int playPosition = 0;
    int pendingSeek = 0;
    int retryCount = 0;

    private final ViewGroup container;
    private final MessageHandler target;
    private String url;

    CyberPlayerWrapper(Context context, ViewGroup container, MessageHandler target) {
        this.container = container;
        this.target = target;
        // The native library folder is set to the files directory before the player object is
        // created.
        CyberPlayer.setNativeLlibsDirectory(context.getFilesDir().getAbsolutePath());
        player = new CyberPlayer(context);
        displayController = new CyberPlayerSurface(context);
        displayController.init();
        videoView = displayController;
        displayController.getHolder().addCallback(new CyberSurfaceCallback(this));
        player.setDisplay(displayController);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(videoView, 0, params);
        CyberPlayerListener listener = new CyberPlayerListener(this);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnPlayingBufferCacheListener(listener);
        player.setOnPreparedListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
    }

    void play(String url, int startSeconds) {
        this.url = url;
        pendingSeek = startSeconds;
        playPosition = startSeconds;
        retryCount = 0;
        if (surfaceReady) {
            startPlayback();
        }
    }

    /**
     * Does nothing until a url is set, or after release, so a posted restart or a late surface
     * message cannot revive a released player. reset drops the previous source before
     * setDataSource, and clearing prepared makes start, pause, seekTo and the position getters act
     * as not ready until it is set again.
     */
    private void startPlayback() {
        if (url == null || released) {
            return;
        }
        stopRequested = false;
        prepared = false;
        player.reset();
        player.setDataSource(url);
        player.prepareAsync();
    }

    final void handleMsg(Message msg) {
        switch (msg.what) {
            case 1:
                playPosition = player.getCurrentPosition();
                break;
            case 2:
            case 7:
            case 8:
                target.sendEmpty(msg.what);
                break;
            case 4:
                player.start();
                target.sendEmpty(4);
                break;
            case 9:
                // A surface that appears after play starts the deferred load; if playback is
                // already prepared, the new surface does not reload it.
                surfaceReady = true;
                if (!prepared) {
                    startPlayback();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Playback ended before the end of the video: starts again where it stopped, a few times.
     */
    final void resumePlayback() {
        if (retryCount >= MAX_RETRIES) {
            reportError(CyberPlayer.MEDIA_ERROR_UNKNOWN);
            return;
        }
        retryCount++;
        // pendingSeek takes the last known position, which pause, seekTo, getCurrentPosition and
        // message 1 keep current.
        pendingSeek = playPosition;
        // Posted to the wrapper's handler, so the restart runs later from its queue, and release
        // removes it if it has not run yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                startPlayback();
            }
        });
    }

    final void reportError(int what) {
        // The target receives message 5 carrying the player's error code.
        target.sendMessage2(target.createMessageWithArgs(5, what, 0));
    }

    void start() {
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    void pause() {
        if (prepared && player.isPlaying()) {
            playPosition = player.getCurrentPosition();
            player.pause();
        }
    }

    boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    void seekTo(int seconds) {
        playPosition = seconds;
        if (prepared) {
            player.seekTo(seconds);
        } else {
            // Not prepared yet: the position is kept in pendingSeek for later.
            pendingSeek = seconds;
        }
    }

    int getCurrentPosition() {
        // Before preparation this returns the last known position, e.g. the start position given
        // to play.
        if (prepared) {
            playPosition = player.getCurrentPosition();
        }
        return playPosition;
    }

    int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    /**
     * Stops playback and waits up to a second for the player to report its end.
     */
    void release() {
        // The flags are set before the wait, so startPlayback, including a restart already posted,
        // does nothing from now on.
        stopRequested = true;
        released = true;
        synchronized (lock) {
            playbackLockReleased = false;
            player.stop();
            if (!playbackLockReleased) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Pending restarts and messages are dropped before the player is released, and the view is
        // removed last.
        handler.removeCallbacksAndMessages(null);
        player.release();
        container.removeView(videoView);
    }
}

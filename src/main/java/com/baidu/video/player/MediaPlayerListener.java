/*
 * Bridges Android MediaPlayer callbacks to VideoPlayer fields and its eventHandler. Once released
 * is set, messages, start and seek calls are skipped, but the flag fields are still updated.
 */
package com.baidu.video.player;

import android.media.MediaPlayer;

import com.baidu.video.util.DebugLog;

class MediaPlayerListener implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    MediaPlayerListener(VideoPlayer player) {
        owner = player;
    }

    public void onCompletion(MediaPlayer player) {
        DebugLog.info("onPlayerCompletion");
        owner.prepared = false;
        // Resetting position to 0 makes the next start begin from the beginning.
        owner.position = 0;
        if (!owner.released) {
            owner.eventHandler.sendEmptyMessage(2);
        }
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        DebugLog.info(getClass().getName(), "onError what : " + what +
                " extra : " + extra);
        if (!owner.released) {
            // Message 5 carries 1000 in arg1; returning true marks the error as handled, so
            // MediaPlayer does not follow it with onCompletion.
            owner.eventHandler.sendMessage(owner.eventHandler.obtainMessage(
                    5, 1000, 0));
        }
        return true;
    }

    public boolean onInfo(MediaPlayer player, int whatInfo, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    public void onPrepared(MediaPlayer player) {
        DebugLog.info(getClass().getName(), "onPrepared");
        owner.prepared = true;
        if (!owner.released) {
            // pendingSeekSeconds is in seconds and is converted to milliseconds, e.g. 90 becomes
            // 90000; in that case start is deferred to onSeekComplete.
            if (owner.pendingSeekSeconds > 0) {
                owner.mediaPlayer.seekTo(owner.pendingSeekSeconds * 1000);
            } else {
                owner.mediaPlayer.start();
            }
            owner.eventHandler.sendEmptyMessage(4);

        }
    }

    public void onSeekComplete(MediaPlayer player) {
        // Both seek flags clear before start, so a new seek may be issued right away.
        owner.seeking = false;
        owner.seekPending = false;
        if (!owner.released) {
            owner.mediaPlayer.start();
        }
    }

    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        owner.videoSizeChanged = true;
        owner.updateLayout(0, 0);
    }

    final VideoPlayer owner;
}

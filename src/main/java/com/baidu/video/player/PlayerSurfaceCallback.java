/*
 * Starts playback once a surface exists: on creation, unless the player is released, it records
 * the holder, attaches it to the MediaPlayer and calls startPlayback. Changes and destruction are
 * only logged.
 */
package com.baidu.video.player;

import android.view.SurfaceHolder;

import com.baidu.video.util.DebugLog;

class PlayerSurfaceCallback implements SurfaceHolder.Callback {

    PlayerSurfaceCallback(VideoPlayer player) {
        owner = player;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.error(getClass().getName(), "surfaceChanged");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        DebugLog.error(getClass().getName(), "surfaceCreated");
        if (!owner.released) {
            owner.surfaceReady = true;
            owner.surfaceHolder = holder;
            // The holder is attached before startPlayback, so the MediaPlayer already has a
            // display when playback begins.
            owner.mediaPlayer.setDisplay(holder);
            owner.startPlayback();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.error(getClass().getName(), "surfaceDestroyed");
    }

    final VideoPlayer owner;
}

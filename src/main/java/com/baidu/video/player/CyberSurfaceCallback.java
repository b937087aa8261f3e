/*
 * Tracks the wrapper's surface: on creation it posts message 9, clears released and sets display
 * mode 1; on destruction it clears surfaceReady. Here the handler is used without a null check.
 */
package com.baidu.video.player;

import android.view.SurfaceHolder;

class CyberSurfaceCallback implements SurfaceHolder.Callback {

    CyberSurfaceCallback(CyberPlayerWrapper player) {
        owner = player;
    }

    public void surfaceChanged(SurfaceHolder holder, int format,
            int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        owner.handler.sendEmptyMessage(9);
        owner.released = false;
        owner.displayController.setDisplayMode(1);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        owner.surfaceReady = false;
    }

    final CyberPlayerWrapper owner;
}

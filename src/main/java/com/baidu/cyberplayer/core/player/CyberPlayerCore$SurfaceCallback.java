/*
 * Mirrors the display surface lifecycle into one player. Creation sets the player's surfaceReady
 * flag and wakes one thread waiting on the shared surface lock. Destruction frees the surface's
 * byte buffer, detaches the native render target, clears the static surface reference and marks
 * the player not ready.
 */
package com.baidu.cyberplayer.core.player;

import android.view.SurfaceHolder;

class CyberPlayerCore$SurfaceCallback implements SurfaceHolder.Callback {

    final CyberPlayerCore player;

    CyberPlayerCore$SurfaceCallback(CyberPlayerCore cybercore) {
        player = cybercore;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        synchronized (CyberPlayerCore.surfaceLock) {
            player.surfaceReady = true;
            CyberPlayerCore.surfaceLock.notify();
            return;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (CyberPlayerCore.surface != null)
            CyberPlayerCore.surface.destroyByteBuffer();
        CyberPlayerCore.nativeDetachVpTargetBuf();
        if (CyberPlayerCore.surface != null)
            CyberPlayerCore.surface = null;
        System.gc();
        player.surfaceReady = false;
    }
}

package com.baidu.cyberplayer.core.player;

import android.content.ContentValues;
import android.util.Log;

/**
 * Body of the playing thread started by prepareAsync. It waits until the display surface exists,
 * then hands path and User-Agent to native code, which runs the playback until it ends.
 */
class CyberPlayerCore$PlayingRunnable implements Runnable {
    final CyberPlayerCore player;
    private final ContentValues headers;

    CyberPlayerCore$PlayingRunnable(CyberPlayerCore player, ContentValues headers) {
        this.player = player;
        this.headers = headers;
    }

    @Override
    public void run() {
        // With a display set, native rendering needs the surface to exist first.
        if (CyberPlayerCore.surface != null) {
            synchronized (CyberPlayerCore.surfaceLock) {
                while (!player.surfaceReady && CyberPlayerCore.surface != null) {
                    try {
                        CyberPlayerCore.surfaceLock.wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
        int mode = CyberPlayerCore.surface != null ? 1 : 0;
        Log.i(CyberPlayerCore.TAG, "playing thread start, mode " + mode);
        player.nativeInitpath(mode, headers.getAsString("path"), headers.getAsString("User-Agent"), null);
        Log.i(CyberPlayerCore.TAG, "playing thread end");
    }
}

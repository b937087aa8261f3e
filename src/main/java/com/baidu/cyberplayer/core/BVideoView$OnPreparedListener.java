package com.baidu.cyberplayer.core;

/**
 * Holds one no-argument callback, so a lambda can implement it.
 */
public interface BVideoView$OnPreparedListener {
    /**
     * Called when the media file is ready for playback
     * onPrepared
     */
    void onPrepared();
}

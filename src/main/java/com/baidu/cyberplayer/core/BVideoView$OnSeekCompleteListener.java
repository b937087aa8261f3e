package com.baidu.cyberplayer.core;

/**
 * Holds one no-argument callback, so a lambda can implement it.
 */
public interface BVideoView$OnSeekCompleteListener {
    /**
     * Called when the previous seek invocation completes
     * onSeekComplete
     */
    void onSeekComplete();
}

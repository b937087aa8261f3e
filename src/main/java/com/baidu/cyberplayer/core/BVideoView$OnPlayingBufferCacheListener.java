package com.baidu.cyberplayer.core;

/**
 * Holds a single abstract method, so a lambda can implement this callback.
 */
public interface BVideoView$OnPlayingBufferCacheListener {

    /**
     * Called back with the current playing buffer cache.
     *
     * @param val The cache value.
     */
    void onPlayingBufferCache(int val);
}

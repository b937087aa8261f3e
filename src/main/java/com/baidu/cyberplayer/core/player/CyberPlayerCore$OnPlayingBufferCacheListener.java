package com.baidu.cyberplayer.core.player;

/**
 * Playing buffer cache callback; it receives the player and an int value.
 */
public interface CyberPlayerCore$OnPlayingBufferCacheListener {

    public abstract void onPlayingBufferCache(CyberPlayerCore corecu, int percent);
}

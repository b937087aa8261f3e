package com.baidu.cyberplayer.core.player;

/**
 * Buffering update callback; it receives the player and an int progress value.
 */
public interface CyberPlayerCore$OnBufferingUpdateListener {

    public abstract void onBufferingUpdate(CyberPlayerCore corecu, int percent);
}

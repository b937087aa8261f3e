package com.baidu.cyberplayer.core.player;

/**
 * Playing status callback; it receives the player and an int status code.
 */
public interface CyberPlayerCore$OnPlayingStatusListener {

    public abstract void onStatusChanged(CyberPlayerCore corecu, int status);
}

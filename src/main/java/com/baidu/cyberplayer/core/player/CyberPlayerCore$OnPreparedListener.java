package com.baidu.cyberplayer.core.player;

/**
 * Called when preparation finishes, with the player that is now prepared.
 */
public interface CyberPlayerCore$OnPreparedListener {

    public abstract void onPrepared(CyberPlayerCore corecu);
}

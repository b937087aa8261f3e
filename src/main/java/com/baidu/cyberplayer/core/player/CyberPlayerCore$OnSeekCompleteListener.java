package com.baidu.cyberplayer.core.player;

/**
 * Called when a seek finishes; it receives the player that performed the seek.
 */
public interface CyberPlayerCore$OnSeekCompleteListener {

    public abstract void onSeekComplete(CyberPlayerCore corecu);
}

package com.baidu.cyberplayer.core.player;

/**
 * Playback completion callback; it receives the player whose playback has finished.
 */
public interface CyberPlayerCore$OnCompletionListener {

    public abstract void onCompletion(CyberPlayerCore corecu);
}

package com.baidu.cyberplayer.core.player;

/**
 * Error callback carrying what and extra codes, and it returns a boolean.
 */
public interface CyberPlayerCore$OnErrorListener {

    public abstract boolean onError(CyberPlayerCore corecu, int what, int extra);
}

package com.baidu.cyberplayer.core.player;

/**
 * Info callback carrying what and extra codes, and it returns a boolean.
 */
public interface CyberPlayerCore$OnInfoListener {

    public abstract boolean onInfo(CyberPlayerCore corecu, int what, int extra);
}

package com.baidu.cyberplayer.core.player;

/**
 * Called with the new video width and height when they change.
 */
public interface CyberPlayerCore$OnVideoSizeChangedListener {

    public abstract void onVideoSizeChanged(CyberPlayerCore corecu, int width, int height);
}

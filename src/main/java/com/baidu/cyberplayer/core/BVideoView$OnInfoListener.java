package com.baidu.cyberplayer.core;

/**
 * Holds a single abstract method, so a lambda or method reference can implement it.
 */
public interface BVideoView$OnInfoListener {
    /**
     * Information messages
     * onInfo
     *
     * @param infoType     Status types.
     * @param extraMessage Extra information.
     * @return The result of the callback.
     */
    boolean onInfo(int infoType, int extraMessage);
}

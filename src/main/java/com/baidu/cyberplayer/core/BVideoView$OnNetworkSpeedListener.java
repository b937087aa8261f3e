package com.baidu.cyberplayer.core;

/**
 * Holds a single abstract method, so a lambda can serve as the listener.
 */
public interface BVideoView$OnNetworkSpeedListener {
    /**
     * Called when the network speed is updated.
     *
     * @param speed The network speed.
     */
    void onNetworkSpeedUpdate(int speed);
}

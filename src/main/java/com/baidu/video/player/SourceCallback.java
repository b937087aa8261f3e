package com.baidu.video.player;

/**
 * Told whether the player's native libraries could be installed.
 */
public interface SourceCallback {
    void onSuccess();

    void onFailure();
}

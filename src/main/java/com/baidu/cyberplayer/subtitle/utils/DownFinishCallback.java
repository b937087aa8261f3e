package com.baidu.cyberplayer.subtitle.utils;

/**
 * End of a subtitle download: on success result is the local path, otherwise the error message.
 */
public interface DownFinishCallback {
    void onDownFinished(boolean success, String result);
}

package com.baidu.cyberplayer.subtitle.utils;

/**
 * Told of every subtitle error with its code and message.
 */
public interface SubtitleErrorCallback {
    void onSubtitleError(int errorCode, String errorMsg);
}

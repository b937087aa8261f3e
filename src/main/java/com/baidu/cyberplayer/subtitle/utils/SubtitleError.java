package com.baidu.cyberplayer.subtitle.utils;

import android.content.Context;

import com.baidu.cyberplayer.core.player.CyberPlayerLog;

/**
 * A subtitle error code with its message.
 */
public class SubtitleError {
    public final int errorCode;
    public final String errorMsg;

    public SubtitleError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Logs the error for the given subtitle path and tells the callback, when there is one.
     */
    public static void notifyErrorOccurred(Context context, String path, SubtitleErrorCallback callback,
            int errorCode, String errorMsg) {
        CyberPlayerLog.e("SubtitleError", errorCode + " " + errorMsg + " (" + path + ")");
        if (callback != null) {
            callback.onSubtitleError(errorCode, errorMsg);
        }
    }
}

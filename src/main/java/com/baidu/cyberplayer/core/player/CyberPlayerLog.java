/*
 * Gates Android logging behind one shared static level from 0 to 5. Each method logs only when the
 * level reaches its threshold: errors from 1 up, warnings from 2, info from 3, debug from 4, and
 * verbose only at 5. The default of 0 therefore prints nothing.
 */
package com.baidu.cyberplayer.core.player;

import android.util.Log;

/**
 * 打印调试信息
 *
 */
public class CyberPlayerLog {

    //开关

    private static int level = 0;

    /**
     * 配置CyberPlayerLog
     */
    public static void setLogLevel(int level) {
        // Values outside 0 to 5 are ignored, and the previous level stays.
        if (level >= 0 && level <= 5) {
            CyberPlayerLog.level = level;
        }
    }

    /**
     * 打印详细log
     */
    public static void v(String tag, String msg) {
        if (level == 5) {

            Log.v(tag, msg);
        }
    }

    /**
     * 打印调试log
     */
    public static void d(String tag, String msg) {
        if (level >= 4 && level <= 5) {
            Log.d(tag, msg);
        }
    }

    /**
     * 打印信息log
     */
    public static void i(String tag, String msg) {
        if (level >= 3 && level <= 5) {
            Log.i(tag, msg);
        }
    }

    /**
     * 打印警报log
     */
    public static void w(String tag, String msg) {
        if (level >= 2 && level <= 5) {
            Log.w(tag, msg);
        }
    }

    /**
     * 打印错误log
     */
    public static void e(String tag, String msg) {
        if (level >= 1 && level <= 5) {
            Log.e(tag, msg);
        }
    }
}

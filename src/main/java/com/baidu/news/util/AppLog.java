/*
 * Thin wrappers over android.util.Log. One-message methods log under DEFAULT_TAG, and tagged ones
 * log under the caller's tag. The method name picks the level: Log.d for d, debug, log,
 * logDebugMessage, logDetail, logMessage and logWithTag; Log.e for e, logError and logNewsError;
 * Log.i for i and logInfo; Log.v for logVerbose. The three-argument logInfo simply forwards to
 * logTagged.
 */
package com.baidu.news.util;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log, under the caller's tag or under
 * DEFAULT_TAG when none is given. A null message is logged as "null".
 */
public class AppLog {

    private static final String DEFAULT_TAG = "news";

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebugMessage(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logDebugMessage(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDetail(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String name, String step) {
        logTagged(tag, name, step);
    }

    public static void logMessage(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logNewsError(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    /**
     * Logs one step (e.g. "refresh", "parse_ok") of a named item under a category tag.
     */
    public static void logTagged(String tag, String name, String step) {
        // The message is built by concatenation rather than String.valueOf; e.g. ("feed",
        // "sports", "refresh") logs "sports refresh" under tag "feed", and a null part prints as
        // "null".
        Log.i(tag, name + " " + step);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

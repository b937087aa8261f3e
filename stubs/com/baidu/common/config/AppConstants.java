/*
 * Stand-in for the video library's configuration constants (com.baidu.common.config): the app
 * version that the app sets at start, null until then.
 */
package com.baidu.common.config;

public final class AppConstants {

    public static String appVersion;

    private AppConstants() {
    }
}

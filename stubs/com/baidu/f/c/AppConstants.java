/*
 * Stand-in for the video library's constants (com.baidu.f.c, shrunk package): the app version and
 * channel that the app sets at start, null until then.
 */
package com.baidu.f.c;

public final class AppConstants {

    public static String version;
    public static String channel;

    private AppConstants() {
    }
}

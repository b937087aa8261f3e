/*
 * Offers info, debug, warn, error and verbose logging calls in tag and tag-less forms; every body
 * is empty, so each call logs nothing and its arguments are dropped.
 */
package com.baidu.video.util;

public class DebugLog {

        public static void info(String tag, String message) {
        }

        public static void info(String message) {
        }

        public static void debug(String tag, String message) {
        }
 
        public static void debug(String message) {
        }

        public static void warn(String tag, String message) {
        }

        public static void warn(String message) {
        }

        public static void error(String tag, String message) {
        }

        public static void verbose(String tag, String message) {
        }

        public static void error(String message) {
        }
}

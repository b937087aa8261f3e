/*
 * Stand-in for the video library's constants (com.baidu.common.constants).
 */
package com.baidu.common.constants;

public final class AppConstants {

    /** The preference that is true until the player has run once. */
    public static final String FIRST_RUN_KEY = "first_run";

    private AppConstants() {
    }
}

package com.baidu.news.util;

import android.content.Context;

/**
 * The Class ScreenUtils.
 */
public class ScreenUtils {

    private static final String TAG = ScreenUtils.class.getSimpleName();

    /**
     * get the screen width in pixels
     */
    public static int getScreenWidth(Context ctx) {
        // Follows the current configuration, so the value changes when the device rotates.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

}

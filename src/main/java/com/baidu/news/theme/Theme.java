/*
 * The two display themes the app switches between: light and night.
 */
package com.baidu.news.theme;

public enum Theme {
    LIGHT, NIGHT
}

package com.baidu.news.event;

import com.baidu.news.theme.Theme;

/**
 * Posted when the theme changed.
 */
public class ThemeEvent {
    public Theme theme;

    public ThemeEvent(Theme theme) {
        this.theme = theme;
    }
}

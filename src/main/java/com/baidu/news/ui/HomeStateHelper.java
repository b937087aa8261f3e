package com.baidu.news.ui;

import com.baidu.news.theme.Theme;

/**
 * The home page's state once its views are bound (HomeFragment makes it at the end of
 * initTitleBar): paused while the page is paused, active again when the menu opens.
 */
class HomeStateHelper {

    private boolean active = true;

    void pause() {
        active = false;
    }

    void resume() {
        active = true;
    }

    boolean isActive() {
        return active;
    }

    /**
     * The state draws nothing of its own, so a change of view mode leaves it as it is.
     */
    void applyTheme(Theme theme) {
    }
}

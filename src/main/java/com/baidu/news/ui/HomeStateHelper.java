package com.baidu.news.ui;

import com.baidu.news.theme.Theme;

/**
 * The home page's state once its views are bound (HomeFragment makes it at the end of
 * initTitleBar): paused while the page is paused; the menu's opening resumes it, and it is
 * active only when that resume follows a pause.
 */
class HomeStateHelper {

    private boolean paused = false;

    private boolean active = false;

    void pause() {
        paused = true;
    }

    void resume() {
        active = paused;
        paused = false;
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

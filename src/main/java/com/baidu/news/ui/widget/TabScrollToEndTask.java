/*
 * Runnable that scrolls the tab indicator fully to its right end when run.
 */
package com.baidu.news.ui.widget;

import android.view.View;

class TabScrollToEndTask implements Runnable {

    final TabPageIndicator indicator;

    TabScrollToEndTask(final TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        indicator.fullScroll(View.FOCUS_RIGHT);
    }
}

/*
 * Runnable that, when run, has the tab indicator animate tab font sizes between the start and end
 * indices given at construction.
 */
package com.baidu.news.ui.widget;

class TabSelectTask implements Runnable {
    private final int endIndex;

    private final int startIndex;

    final TabPageIndicator indicator;

    TabSelectTask(final TabPageIndicator indicator, final int startIndex, final int endIndex) {
        this.indicator = indicator;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        indicator.animateTabFontSize(startIndex, endIndex);
    }
}

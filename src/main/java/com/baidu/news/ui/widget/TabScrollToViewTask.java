/*
 * Runnable that smooth-scrolls the tab indicator so the anchor view is centred, then clears the
 * indicator's pendingScroll.
 */
package com.baidu.news.ui.widget;

import android.view.View;

import com.baidu.news.util.AppLog;

class TabScrollToViewTask implements Runnable {
    private final View anchorView;

    final TabPageIndicator indicator;

    TabScrollToViewTask(final TabPageIndicator indicator, final View anchorView) {
        this.indicator = indicator;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        // Example: anchor left 500, anchor width 100 and indicator width 300 give 500 - (300 -
        // 100) / 2 = 400.
        final int scrollPos = anchorView.getLeft() - (indicator.getWidth() - anchorView.getWidth())
                / 2;
        AppLog.logDetail(TabPageIndicator.TAG, "scrollPos = " + scrollPos);
        indicator.smoothScrollTo(scrollPos, 0);
        indicator.pendingScroll = null;
    }
}

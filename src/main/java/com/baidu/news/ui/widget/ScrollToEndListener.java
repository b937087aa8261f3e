package com.baidu.news.ui.widget;

/**
 * Told whether TabPageIndicator's tab strip is scrolled to its left or right end.
 */
public interface ScrollToEndListener {
    void onScrollToLeftEnd(boolean toLeft);

    void onScrollToRightEnd(boolean toRight);
}

package com.baidu.news.ui.widget;

/**
 * Told when TabPageIndicator selects another tab: the tab views, then their indexes.
 */
public interface TabSelectedListener {
    void onTabChanged(TabView current, TabView previous);

    void onTabSelected(int position, int previousPosition);
}

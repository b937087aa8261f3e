/*
 * Callbacks for a tab change, which receives two TabView objects, and for a scroll, which receives
 * two ints.
 */
package com.baidu.news.ui.widget;

public interface TabChangeListener {
    void onTabChanged(TabView tabview1, TabView tabview2);

    void onScrolled(int i, int j);
}

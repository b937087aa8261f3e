package com.baidu.news.ui.widget;

/**
 * Told when the tab already selected in TabPageIndicator is tapped again.
 */
public interface TabReselectedListener {
    void onTabReselected(int position);
}

package com.baidu.news.ui.widget;

/**
 * Told SlidingRelativeLayout's state code when a slide of its content ends.
 */
public interface SlidingChangedListener {
    void onSlidingChanged(int positionType);
}

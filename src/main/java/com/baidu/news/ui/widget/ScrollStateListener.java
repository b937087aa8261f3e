/*
 * Declares two no-argument callbacks, onScrollStart and onScrollEnd, with no state.
 */
package com.baidu.news.ui.widget;

public interface ScrollStateListener {
    void onScrollStart();

    void onScrollEnd();
}

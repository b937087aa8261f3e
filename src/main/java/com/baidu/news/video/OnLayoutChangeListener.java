package com.baidu.news.video;

/**
 * Callback with the four edges of the new layout.
 */
public interface OnLayoutChangeListener {

    /**
     * Called when the layout changed
     */
    void onLayoutChanged(int left, int top, int right, int bottom);
}

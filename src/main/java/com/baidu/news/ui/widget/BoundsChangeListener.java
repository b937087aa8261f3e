/*
 * Declares a single callback that receives four int edges: left, top, right and bottom.
 */
package com.baidu.news.ui.widget;

public interface BoundsChangeListener {

    void onBoundsChanged(int left, int top, int right, int bottom);
}

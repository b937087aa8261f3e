/*
 * Callback that receives a scroll view's new and old horizontal and vertical scroll offsets.
 */
package com.baidu.news.video;

public interface OverScrolledObserver {
    void onLayoutChanged(int l, int t, int oldl, int oldt);
}

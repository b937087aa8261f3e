/*
 * Callback reporting a position for an index; OrderItemListener passes index 0.
 */
package com.baidu.news.video;

public interface OnPositionChangedListener {
    void onPositionChanged(int index, int position);
}

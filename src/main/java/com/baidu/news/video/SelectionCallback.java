/*
 * Callback for a named selection at a position, implemented by FilterItemListener and
 * OrderItemListener.
 */
package com.baidu.news.video;

public interface SelectionCallback {
    void onSelected(String name, int position);
}

/*
 * Callback reporting an order change with a flag and two integers.
 */
package com.baidu.news.video;

public interface OnOrderChangedListener {
    void onOrderChanged(boolean changed, int first, int second);
}

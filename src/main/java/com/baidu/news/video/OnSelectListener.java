/*
 * Callback taking an index and a position; FilterItemListener passes its fixed index.
 */
package com.baidu.news.video;

public interface OnSelectListener {
    void onSelect(int index, int position);
}

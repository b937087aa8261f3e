/*
 * Receives a DragGridView's drag image together with its left, top, right and bottom bounds.
 */
package com.baidu.news.ui.widget;

import android.widget.ImageView;

/**
 * @description 拖拽时观察
 */
public interface OnDragViewListener {
    void onDragViewChanged(DragGridView v, ImageView image, int left,
            int top, int right, int bottom);
}

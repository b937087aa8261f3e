/*
 * Receives a DragGridView's source and target positions when a drag position changes.
 */
package com.baidu.news.ui.widget;

/**
 * 
 * @description拖拽位置侦听器
 */
public interface DragPositionListener {

    void onDragPositionChanged(DragGridView v, int srcPos, int targetPos);
}

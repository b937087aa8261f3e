/*
 * Gesture handling for the title bar of BaseTitleActivity. A double tap jumps the news list back
 * to its first item, and single taps keep the default behavior.
 */
package com.baidu.news.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TitleGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BaseTitleActivity owner;

    TitleGestureListener(BaseTitleActivity activity) {
        super();
        owner = activity;
    }

    /**
     * 单击事件
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    /**
     * 监听确认的单击屏幕事件
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    /**
     * Returning true marks the double tap as handled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        owner.getPullRefreshList().scrollBy(0, 0);
        owner.getListView().scrollTo(0, 0);
        owner.getListView().scrollBy(0, 0);
        owner.getListView().setSelection(0);
        return true;
    }
}

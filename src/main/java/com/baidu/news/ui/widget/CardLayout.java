package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One cell of Workspace's paged grid. A cell that holds an item view is active: it can be
 * dragged and other cards shift around it.
 */
public class CardLayout extends FrameLayout {

    public CardLayout(Context context) {
        super(context);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCardActive() {
        return getChildCount() > 0;
    }

    /**
     * Public here so that Workspace can cache its cards' drawing while it scrolls.
     */
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    /**
     * The cell's bounds in the workspace.
     */
    public Rect getRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }
}

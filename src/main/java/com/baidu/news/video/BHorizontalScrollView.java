/*
 * Forwards every change of this horizontal scroll view's scroll position to an
 * OverScrolledObserver before the base class handles it. The observer comes from
 * setOnOverScrolledObserver, and the constructors only record the context. The observer is used
 * without a null check, so it must be set before the first scroll.
 */
package com.baidu.news.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BHorizontalScrollView extends HorizontalScrollView {
    public void setOnOverScrolledObserver(OverScrolledObserver observer) {
        overScrolledObserver = observer;
    }

    public BHorizontalScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public BHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public BHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Gets the new and old offsets; for example, scrolling 40 px right from 80 gives l=120 and
        // oldl=80.
        overScrolledObserver.onLayoutChanged(l, t, oldl, oldt);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    OverScrolledObserver overScrolledObserver;
    Context context;
}

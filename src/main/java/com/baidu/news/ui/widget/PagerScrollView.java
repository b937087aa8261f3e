package com.baidu.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 页内滚动 ScrollView
 *
 */
public class PagerScrollView extends ScrollView {

    boolean enabled = true;
    
    public PagerScrollView(Context context) {
        super(context, null);
    }

    public PagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When disabled, nothing is dispatched, so neither this view nor its children receive
        // touches, and it never scrolls by touch.
        return enabled && super.dispatchTouchEvent(ev);
    }

}

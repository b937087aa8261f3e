/*
 * A ViewPager that, after deciding to take over a touch gesture, stops its parents from
 * intercepting the rest of that gesture.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UninterceptableViewPager extends ViewPager {

    public UninterceptableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        if (result) {
            // Keeps outer scrolling containers from taking over the swipe once the pager owns it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }
}

package com.baidu.news;

import android.view.MotionEvent;

/**
 * A swipe-back screen whose touch dispatch survives the pointer-index errors that multi-touch
 * on its lists and pagers can throw.
 */
public class SafeSwipeBackActivity extends SwipeBackActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

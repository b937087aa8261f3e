package com.baidu.news;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.util.GestureListenerFactory;

/**
 * A screen that closes, sliding out to the right, on a fast fling to the right. Screens whose
 * content scrolls sideways turn it off with setSwipeEnabled(false).
 */
public class SwipeBackActivity extends BaseActivity2 {
    private GestureDetector swipeDetector;
    private boolean swipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeDetector = new GestureDetector(this, GestureListenerFactory.createSwipeListener(this));
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The views below still get every event; the detector only watches for the fling.
        if (swipeEnabled && swipeDetector != null) {
            swipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}

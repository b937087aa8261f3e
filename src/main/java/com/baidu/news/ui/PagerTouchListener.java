package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener of viewPager
 */
class PagerTouchListener implements View.OnTouchListener {
    ViewPager pager;
    final SubjectAdapter owner;

    /**
     * Constructor method
     * 
     * @param p
     *            The pager that receives the touch events
     */
    PagerTouchListener(SubjectAdapter adapter, ViewPager p) {
        this.owner = adapter;
        
        pager = p;
    }

    /**
     * Every touch is forwarded to the pager and then consumed. The touched view never handles its
     * own touches.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        pager.onTouchEvent(event);
        return true;
    }
}

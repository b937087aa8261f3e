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
     * @param pager
     *            The pager that receives the touch events
     */
    PagerTouchListener(SubjectAdapter adapter, ViewPager pager) {
        this.owner = adapter;
        
        this.pager = pager;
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

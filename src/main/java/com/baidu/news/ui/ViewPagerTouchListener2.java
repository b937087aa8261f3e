/*
 * Sends every touch on the attached view straight to the pager and returns true, so the pager
 * handles the gesture and the view itself never handles the event.
 */
package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

class ViewPagerTouchListener2 implements View.OnTouchListener {
    final SubscribeCenterAdapter host;
    ViewPager pager;

    ViewPagerTouchListener2(final SubscribeCenterAdapter host, final ViewPager pagerView) {
        this.host = host;
        this.pager = pagerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pager.onTouchEvent(event);
        return true;
    }
}

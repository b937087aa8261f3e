/*
 * Forwards every touch on the view it is attached to into a ViewPager, so dragging that view pages
 * the pager as if it were touched directly.
 */
package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

class SubjectListPagerTouchListener implements View.OnTouchListener {

    final SubjectListAdapter2 owner;
    ViewPager viewPager;

    SubjectListPagerTouchListener(SubjectListAdapter2 owner, ViewPager viewPager) {
        this.owner = owner;
        this.viewPager = viewPager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.viewPager.onTouchEvent(event);

        // Returning true consumes the event, so the touched view's own handling does not run.
        return true;
    }
}

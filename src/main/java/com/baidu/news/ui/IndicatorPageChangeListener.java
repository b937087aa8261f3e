/*
 * Forwards page selections from a ViewPager to the owning adapter so it can redraw the dot
 * indicator; scroll and scroll-state callbacks do nothing.
 */
package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {

    final SubjectListAdapter2 owner;
    private LinearLayout indicator;
    private int index;

    IndicatorPageChangeListener (SubjectListAdapter2 owner, LinearLayout indicator, int index) {
        this.owner = owner;
        this.indicator = indicator;
        this.index = index;
    } 

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageSelected(int index) {
        // this.index is the value fixed at construction, while the parameter of the same name is
        // the newly selected page; both go to updateDots with the indicator.
        this.owner.updateDots(this.indicator, this.index, index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
}

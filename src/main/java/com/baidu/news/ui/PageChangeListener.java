package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * Page changed listener
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private LinearLayout layout;
    private int position;
    final SubjectAdapter owner;
    
    /**
     * Constructor method
     * @param layout       The container layout of dots
     * @param position     The relative position of the layout
     */
    PageChangeListener(SubjectAdapter adapter, LinearLayout layout, int position) {
        this.owner = adapter;
        
        this.layout = layout;
        // Stored once. Every page change redraws the same dot layout at this same position.
        this.position = position;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // Redraws the dots for the new index. The other two callbacks are left empty on purpose.
        owner.drawDots(layout, position, index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

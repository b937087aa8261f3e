/*
 * Keeps a pager's dot indicator in step with its current page: each page selection asks the
 * adapter to redraw the dots with the new page highlighted.
 */
package com.baidu.news.ui;

import android.widget.LinearLayout;
import android.support.v4.view.ViewPager;

class DotsPageChangeListener implements ViewPager.OnPageChangeListener {
    final SubscribeCenterAdapter adapter;

    private LinearLayout dotsLayout = null;
    private int pageCount = 0;

    DotsPageChangeListener(SubscribeCenterAdapter adapter, LinearLayout dotsLayout, int pageCount) {
        this.adapter = adapter;
        this.dotsLayout = dotsLayout;
        this.pageCount = pageCount;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page count is fixed when the listener is built, which is why getChildView attaches a
        // new listener on every bind.
        adapter.drawDots(dotsLayout, pageCount, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}

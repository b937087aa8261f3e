package com.baidu.news.ui.widget;

import android.support.v4.view.ViewPager;

class HeaderPageChangeListener implements ViewPager.OnPageChangeListener {

    final HeaderViewPager pager;

    HeaderPageChangeListener(HeaderViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Idle enables paging on the pager, dragging and settling disable it, and any other value
        // leaves it unchanged.
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                pager.pagingEnabled = true;
            break;

            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                pager.pagingEnabled = false;
            break;

            default:
            break;
        }
    }
}

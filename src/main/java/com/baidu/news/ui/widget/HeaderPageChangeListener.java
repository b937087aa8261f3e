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
        // State 0 enables paging on the pager, 1 and 2 disable it, and any other value leaves it
        // unchanged.
        switch (state) {
            case 0:
                pager.pagingEnabled = true;
            break;

            case 1:
            case 2:
                pager.pagingEnabled = false;
            break;

            default:
            break;
        }
    }
}

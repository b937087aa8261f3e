/*
 * Caches the views of one inflated child row (scroll item, pager, dot strip, divider) so recycled
 * rows skip repeated lookups.
 */
package com.baidu.news.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

class ChildViewHolder {
    final SubscribeCenterAdapter adapter;

    protected View scrollItem;
    protected ViewPager viewPager;
    protected LinearLayout dotsLayout;
    protected View dividerView;

    ChildViewHolder(SubscribeCenterAdapter adapter) {
        this.adapter = adapter;
    }
}

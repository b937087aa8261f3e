package com.baidu.news.ui;

import android.widget.LinearLayout;

class DotsPageChangeListener implements android.support.v4.view.bn {
    final SubscribeCenterAdapter adapter;

    private LinearLayout dotsLayout = null;
    private int pageCount = 0;

    DotsPageChangeListener(SubscribeCenterAdapter adapter, LinearLayout dotsLayout, int pageCount) {
        this.adapter = adapter;
        this.dotsLayout = dotsLayout;
        this.pageCount = pageCount;
    }

    @Override
    public void a(int position, float f, int p) {
    }

    /**
     * Redraws the dots for this position. pageCount is fixed when the listener is created, so each
     * pager bind sets a new listener.
     */
    @Override
    public void a_(int position) {
        adapter.drawDots(dotsLayout, pageCount, position);
    }

    @Override
    public void b(int arg0) {
    }

}

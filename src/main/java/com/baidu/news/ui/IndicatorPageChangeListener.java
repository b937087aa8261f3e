package com.baidu.news.ui;

import android.support.v4.view.bn;
import android.widget.LinearLayout;

/**
 * Keeps the row's dot indicator in sync with its pager page.
 */
class IndicatorPageChangeListener implements bn {

    final SubjectListAdapter owner;
    private LinearLayout indicator;
    private int index;

    IndicatorPageChangeListener (SubjectListAdapter owner, LinearLayout indicator, int index) {
        this.owner = owner;
        this.indicator = indicator;
        this.index = index;
    } 

    @Override
    public void b(int state) {
        
    }

    @Override
    public void a_(int index) {
        // The parameter shadows the field: this.index is the value captured at construction, and
        // index is the newly selected page.
        SubjectListAdapter.updateDots(this.owner, this.indicator, this.index, index);
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
        
    }
}

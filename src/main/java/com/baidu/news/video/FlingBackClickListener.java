/*
 * On each click, flings the category bar's scroll view with velocity -800, the opposite sign of
 * the forward button.
 */
package com.baidu.news.video;

import android.view.View;

class FlingBackClickListener implements View.OnClickListener {
    FlingBackClickListener(CategoryBar bar) {
        this.categoryBar = bar;
    }

    @Override
    public void onClick(View view) {
        this.categoryBar.scrollView.fling(-800);
    }

    final CategoryBar categoryBar;
}

/*
 * On each click, flings the category bar's scroll view with velocity 800, the opposite sign of the
 * back button.
 */
package com.baidu.news.video;

import android.view.View;

class FlingForwardClickListener implements View.OnClickListener {
    FlingForwardClickListener(CategoryBar bar) {
        this.categoryBar = bar;
    }

    @Override
    public void onClick(View view) {
        this.categoryBar.scrollView.fling(800);
    }

    final CategoryBar categoryBar;
}

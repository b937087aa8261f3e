/*
 * Forwards a tap on a banner view to NewsListFragment3.handleBannerClick, using the view's tag as
 * the BannerItem, and ignores taps once the fragment has no activity.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.BannerItem;

class BannerClickListener2 implements View.OnClickListener {
    final NewsListFragment3 owner;

    BannerClickListener2(final NewsListFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getActivity() == null) {
            return;
        }
        owner.handleBannerClick((BannerItem) v.getTag());
    }
}

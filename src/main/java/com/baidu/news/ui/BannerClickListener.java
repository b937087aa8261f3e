/*
 * Forwards clicks on banner views to the owning feed fragment, passing the BannerItem stored as
 * the view's tag, and ignores clicks once the fragment has no activity.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.BannerItem;

class BannerClickListener implements View.OnClickListener {
    final TopicFeedFragment owner;
    BannerClickListener(TopicFeedFragment instance) {
        owner = instance;
    }
    @Override
    public void onClick(View v) {
        if (owner.getActivity() != null) {
            owner.handleBannerClick((BannerItem) v.getTag());
        }
    }
}

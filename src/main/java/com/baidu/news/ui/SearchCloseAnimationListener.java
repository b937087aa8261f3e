/*
 * Animation callback that sets the search panel to GONE when its fade-out ends, so the faded view
 * no longer takes layout space.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the channel center's search panel once it has faded out.
 */
class SearchCloseAnimationListener implements Animation.AnimationListener {

    final ChannelCenterActivity activity;

    SearchCloseAnimationListener(ChannelCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Unlike the other hide listeners, this has no null check, so searchChannelLayout must be
        // set by then.
        activity.searchChannelLayout.setVisibility(View.GONE);
    }
}

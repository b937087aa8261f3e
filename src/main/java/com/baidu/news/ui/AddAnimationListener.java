package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the flight of a removed channel's snapshot: once it has reached its tab, it is hidden.
 */
class AddAnimationListener implements Animation.AnimationListener {

    final ChannelCenterActivity activity;
    private final View flyingView;

    AddAnimationListener(ChannelCenterActivity activity, View flyingView) {
        this.activity = activity;
        this.flyingView = flyingView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        flyingView.setVisibility(View.GONE);
    }
}

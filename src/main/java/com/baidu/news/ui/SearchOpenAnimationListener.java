package com.baidu.news.ui;

import android.view.animation.Animation;

/**
 * The search panel of the channel center fades in; it is made visible before the fade starts, so
 * nothing is left to do at its end.
 */
class SearchOpenAnimationListener implements Animation.AnimationListener {

    final ChannelCenterActivity activity;

    SearchOpenAnimationListener(ChannelCenterActivity activity) {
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
    }
}

package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Swaps the home logo and the title bar logo around a fade. With showOnStart the swap happens when the
 * animation starts; otherwise it waits for the end, so the logo stays visible throughout the fade.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final HomeFragment owner;
    private final boolean showOnStart;

    FadeAnimationListener(final HomeFragment owner, final boolean showOnStart) {
        this.owner = owner;
        this.showOnStart = showOnStart;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (showOnStart) {
            owner.baiduLogo.setVisibility(View.VISIBLE);
            owner.logoImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!showOnStart) {
            owner.baiduLogo.setVisibility(View.GONE);
            owner.logoImage.setVisibility(View.VISIBLE);
        }
    }
}

package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The home logo's move: it shows while it comes down after a tap on the title logo, and is
 * hidden once it has gone up as the cover fades.
 */
class LogoAnimationListener implements Animation.AnimationListener {

    final HomeFragment fragment;
    private final boolean clickTitleLogo;

    LogoAnimationListener(HomeFragment fragment, boolean clickTitleLogo) {
        this.fragment = fragment;
        this.clickTitleLogo = clickTitleLogo;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (clickTitleLogo) {
            fragment.baiduLogo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!clickTitleLogo) {
            fragment.baiduLogo.setVisibility(View.INVISIBLE);
        }
    }
}

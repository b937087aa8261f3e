package com.baidu.news.ui;

import android.view.animation.Animation;

/**
 * The article tool bar has slid in: the menu state says it shows (0).
 */
class MenuInAnimationListener implements Animation.AnimationListener {

    final NewsDetailFragment2 fragment;

    MenuInAnimationListener(NewsDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.menuState = 0;
    }
}

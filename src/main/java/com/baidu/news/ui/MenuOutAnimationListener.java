package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The article tool bar has slid out: it is hidden and the menu state says so (2).
 */
class MenuOutAnimationListener implements Animation.AnimationListener {

    final NewsDetailFragment2 fragment;
    private final View toolBar;

    MenuOutAnimationListener(NewsDetailFragment2 fragment, View toolBar) {
        this.fragment = fragment;
        this.toolBar = toolBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        toolBar.setVisibility(View.GONE);
        fragment.menuState = 2;
    }
}

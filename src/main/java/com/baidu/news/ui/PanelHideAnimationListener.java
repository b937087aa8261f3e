/*
 * Animation callback that hides the home panel once its slide-out animation ends; the start and
 * repeat events do nothing.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * The home content has slid out for the search channel: it is hidden.
 */
class PanelHideAnimationListener implements Animation.AnimationListener {

    final HomeFragment fragment;

    PanelHideAnimationListener(HomeFragment fragment) {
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
        // The panel is looked up again when the animation ends, and a null view is skipped.
        if (fragment.getPanelView() != null) {
            fragment.getPanelView().setVisibility(View.GONE);
        }
    }
}

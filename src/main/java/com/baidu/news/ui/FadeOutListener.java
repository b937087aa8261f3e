/*
 * Once the share menu's fade-out ends, it is removed from layout so it no longer takes space or
 * touches.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the achievement page's share menu once it has faded out.
 */
class FadeOutListener implements Animation.AnimationListener {

    final ReadAchievementFragment fragment;

    FadeOutListener(ReadAchievementFragment fragment) {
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
        // The fragment may not have bound its share menu yet, so a null menu is skipped.
        if (fragment.shareMenuView != null) {
            fragment.shareMenuView.setVisibility(View.GONE);
        }
    }
}

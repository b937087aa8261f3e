/*
 * Finishes a fade on a single view: isGone picks hiding at the end, otherwise the view shows from
 * the start.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a fade of the home layout: a faded-out view is hidden, a faded-in one shows.
 */
class HomeAnimationListener implements Animation.AnimationListener {

    final HomeLayoutHelper helper;
    private final boolean isGone;
    private final View view;

    HomeAnimationListener(HomeLayoutHelper helper, boolean isGone, View view) {
        this.helper = helper;
        this.isGone = isGone;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A view fading in must be visible while it animates, or the fade could not be seen.
        if (!isGone) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Sets the final state at the end as well, so a fade-in also leaves its view visible.
        view.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }
}

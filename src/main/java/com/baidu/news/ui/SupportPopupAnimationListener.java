/*
 * Animation callback that hides one popup view when its floating animation ends.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the "+1" popup of a supported comment once it has floated away.
 */
class SupportPopupAnimationListener implements Animation.AnimationListener {

    final CommentListAdapter adapter;
    /**
     * Each listener holds its own popup, so it hides the view it was built for, even if other
     * popups are still animating.
     */
    private final View popup;

    SupportPopupAnimationListener(CommentListAdapter adapter, View popup) {
        this.adapter = adapter;
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popup.setVisibility(View.GONE);
    }
}

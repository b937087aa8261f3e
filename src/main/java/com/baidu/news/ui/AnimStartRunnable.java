/*
 * Starts the loading animations for the light theme. It runs on the fragment's handler after
 * setupSwipeListView installs the light drawables. It starts the footer spinner only when a footer
 * view exists, then the empty-view animation.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class AnimStartRunnable implements Runnable {
    final YuqingSameProductFragment owner;

    AnimStartRunnable(YuqingSameProductFragment _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        if (owner.footerProgress != null) {
            // The footer's background must be an AnimationDrawable, which setupSwipeListView sets
            // just before posting this runnable; any other drawable would fail the cast.
            AnimationDrawable footerAnimation = (AnimationDrawable) owner.footerProgress
                    .getBackground();
            footerAnimation.start();
        }
        owner.loadingAnimation.start();
    }
}

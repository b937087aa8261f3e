/*
 * Starts the loading animations for the night theme. It runs on the fragment's handler after
 * setupSwipeListView installs the night drawables. It starts the footer spinner only when a footer
 * view exists, then the empty-view animation.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class NightAnimStartRunnable implements Runnable {
    final YuqingSameProductFragment owner;

    NightAnimStartRunnable(YuqingSameProductFragment _owner) {
        owner = _owner;
    }

    @Override
    public void run() {
        if (owner.footerProgress != null) {
            // The cast holds because setupSwipeListView gives footerProgress the night loading
            // animation as its background before posting this runnable.
            AnimationDrawable footerAnimation = (AnimationDrawable) owner.footerProgress
                    .getBackground();
            footerAnimation.start();
        }
        owner.loadingAnimation.start();
    }
}

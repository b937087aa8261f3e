/*
 * When run, starts the fragment's loading animations: first the footer progress background, which
 * is cast to AnimationDrawable, if the footer exists, and then loadingAnimation in every case.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationRunnable implements Runnable {

    final BaseRefreshListFragment fragment;

    LoadingAnimationRunnable(BaseRefreshListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.footerProgress != null) {
            ((AnimationDrawable) fragment.footerProgress.getBackground()).start();
        }
        fragment.loadingAnimation.start();
    }
}

/*
 * Follows the same steps as LoadingAnimationRunnable: it starts the footer progress background as
 * an AnimationDrawable when the footer is present, and then always starts loadingAnimation.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class NightLoadingAnimationRunnable implements Runnable {

    final BaseRefreshListFragment fragment;

    NightLoadingAnimationRunnable(BaseRefreshListFragment fragment) {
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

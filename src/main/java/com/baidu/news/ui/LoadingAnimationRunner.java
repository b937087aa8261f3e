/*
 * Starts the frame animation on the fragment's empty-view progress image when run, and skips it if
 * that image has not been created yet.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationRunner implements Runnable {

    final PicSetFragment fragment;

    LoadingAnimationRunner(PicSetFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.emptyProgressBar != null) {
            ((AnimationDrawable) fragment.emptyProgressBar.getBackground()).start();
        }
    }
}

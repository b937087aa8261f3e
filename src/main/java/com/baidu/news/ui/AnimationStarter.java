/*
 * Starts the frame animation set as the fragment's progress bar background, if that bar exists;
 * the background must be an AnimationDrawable or the cast fails.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {

    final BeautyPicFragment ctl;

    AnimationStarter(BeautyPicFragment ctl) {
        this.ctl = ctl;
    }

    @Override
    public void run() {
        if (ctl.progressBar != null) {
            AnimationDrawable animation = (AnimationDrawable) ctl.progressBar.getBackground();
            animation.start();
        }
    }
}

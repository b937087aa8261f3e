/*
 * Starts the frame animation drawn as the list footer's progress background.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the footer progress animation. The background must be an AnimationDrawable.
 */
class LoadingAnimationStarter3 implements Runnable {

    final SubsSimplyInfoListActivity activity;

    LoadingAnimationStarter3(SubsSimplyInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The footer may not be bound, and in that case nothing happens.
        if (this.activity.footerProgressBar != null) {
            // The cast throws ClassCastException if the background is any other type of drawable.
            AnimationDrawable d = (AnimationDrawable) this.activity.footerProgressBar
                    .getBackground();
            d.start();
        }
    }
}

/*
 * Starts the frame animation set as the footer progress bar's background, and skips it when the
 * activity has no footer bar.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class FooterAnimationResumer implements Runnable {

    final SubsSimplyInfoListActivity activity;

    FooterAnimationResumer (SubsSimplyInfoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.footerProgressBar != null) {
            // The background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable d = (AnimationDrawable) this.activity.footerProgressBar
                    .getBackground();
            d.start();
        }
    }
}

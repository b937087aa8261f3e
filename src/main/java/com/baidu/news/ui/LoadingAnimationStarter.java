/*
 * A Runnable posted by showLoadingState that starts the progress image's background animation,
 * which it casts to AnimationDrawable; it does nothing when the image is null.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationStarter implements Runnable {
    final BaijiaFragment owner;

    LoadingAnimationStarter(BaijiaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.emptyProgressView != null) {
            ((AnimationDrawable) owner.emptyProgressView.getBackground()).start();
        }
    }
}

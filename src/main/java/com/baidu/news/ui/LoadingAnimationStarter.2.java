package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the loading animations. Meant to be posted as a Runnable rather than run during view
 * setup.
 */
class LoadingAnimationStarter implements Runnable {
    final LoadingHost host;

    LoadingAnimationStarter(LoadingHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.loadingImage != null) {
            // The background must be an AnimationDrawable, otherwise the cast throws
            // ClassCastException.
            AnimationDrawable animDrawableNight = (AnimationDrawable) host.loadingImage
                    .getBackground();
            animDrawableNight.start();
        }

        // Started even when loadingImage is null; only loadingImage is null-checked.
        host.loadingAnimation.start();
    }
}

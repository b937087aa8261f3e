package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Starts the loading animations. Meant to be posted as a Runnable rather than run during view
 * setup.
 */
class BannerAnimationStarter implements Runnable {
    final AudioHistoryFragment host;

    BannerAnimationStarter(AudioHistoryFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.footerProgress != null) {
            // The background must be an AnimationDrawable, otherwise the cast throws
            // ClassCastException.
            AnimationDrawable animDrawableNight = (AnimationDrawable) host.footerProgress
                    .getBackground();
            animDrawableNight.start();
        }

        // Started even when footerProgress is null; only footerProgress is null-checked.
        host.loadingAnimation.start();
    }
}

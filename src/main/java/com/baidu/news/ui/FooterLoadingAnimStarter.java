/*
 * Starts the footer spinner's frame animation after applyTheme sets the light drawable. It is
 * skipped when the footer progress view is null, and the background must be an AnimationDrawable.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class FooterLoadingAnimStarter implements Runnable {
    final PullRefreshNewsListFragment owner;

    FooterLoadingAnimStarter(PullRefreshNewsListFragment listFragment) {
        owner = listFragment;
    }

    @Override
    public void run() {
        if (null != owner.footerProgress) {
            AnimationDrawable ad = (AnimationDrawable) owner.footerProgress
                    .getBackground();
            ad.start();
        }
    }
}

/*
 * Starts the footer spinner's frame animation after applyTheme swaps in the night drawable. It
 * does nothing if the footer progress view is null, and it requires an AnimationDrawable
 * background.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class FooterLoadingAnimRestarter implements Runnable {
    final PullRefreshNewsListFragment owner;

    FooterLoadingAnimRestarter(PullRefreshNewsListFragment pullRefreshNewsListFragment) {
        owner = pullRefreshNewsListFragment;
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

/*
 * Starts the empty-state spinner's frame animation when run. It does nothing if the progress view
 * is absent, and it expects that view's background to be the AnimationDrawable set just before
 * posting.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class EmptyLoadingAnimRestarter implements Runnable {
    final PullRefreshNewsListFragment owner;

    EmptyLoadingAnimRestarter(PullRefreshNewsListFragment pullRefreshNewsListFragment) {
        owner = pullRefreshNewsListFragment;
    }

    @Override
    public void run() {
        if (null != owner.emptyProgress) {
            AnimationDrawable ad = (AnimationDrawable) owner.emptyProgress
                    .getBackground();
            ad.start();
        }
    }
}

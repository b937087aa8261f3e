/*
 * Starts the empty-state progress image's frame animation on a later handler pass. It is skipped
 * when that view is null, and it casts the background set before posting to AnimationDrawable.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class EmptyLoadingAnimStarter implements Runnable {
    final PullRefreshNewsListFragment owner;

    EmptyLoadingAnimStarter(PullRefreshNewsListFragment pullRefreshNewsListFragment) {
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

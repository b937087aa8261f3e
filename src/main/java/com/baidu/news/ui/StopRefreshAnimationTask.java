/*
 * Runnable posted by setRefreshing2 that stops the title bar's cached refresh animation, or does
 * nothing when none is cached.
 */
package com.baidu.news.ui;

class StopRefreshAnimationTask implements Runnable {
    final BaseTitleActivity owner;

    StopRefreshAnimationTask(BaseTitleActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void run() {
        if(owner.refreshAnimation != null)
        {
            owner.refreshAnimation.stop();
        }
    }
}

/*
 * Runnable posted by setRefreshing2 that starts the title bar's cached refresh animation, or does
 * nothing when none is cached.
 */
package com.baidu.news.ui;

class StartRefreshAnimationTask implements Runnable {
    final BaseTitleActivity owner;

    StartRefreshAnimationTask(BaseTitleActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void run() {
        if(owner.refreshAnimation != null)
        {
            owner.refreshAnimation.start();
        }
    }
}

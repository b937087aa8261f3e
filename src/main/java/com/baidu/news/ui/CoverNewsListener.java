/*
 * Receives cover data, stores the item in the activity's cover view, then posts a
 * CoverRefreshRunnable so the view redraws afterwards.
 */
package com.baidu.news.ui;

import android.os.Handler;

import com.baidu.news.cover.CoverItem;
import com.baidu.news.cover.DataReadyListener;

class CoverNewsListener implements DataReadyListener {

    CoverNewsListener(IndexActivity activity) {
        this.activity = activity;
    }

    final IndexActivity activity;

    @Override
    public void onDataReady(final CoverItem item) {
        // Nothing is stored or posted while the activity has no handler or when the item is null.
        if (null == activity.handler || null == item) {
            return;
        }
        activity.coverView.setCoverNews(item);
        // A no-argument Handler binds to the calling thread's Looper, so this callback must arrive
        // on a thread that has one, and the refresh then runs on that thread.
        Handler uiHandler = new Handler();
        uiHandler.post(new CoverRefreshRunnable(this));
    }
}

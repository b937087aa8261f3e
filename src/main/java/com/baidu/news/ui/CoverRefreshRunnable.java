/*
 * Deferred step posted by CoverNewsListener that asks the activity's cover view to redraw with the
 * news item already stored in it.
 */
package com.baidu.news.ui;

class CoverRefreshRunnable implements Runnable {

    CoverRefreshRunnable(
            CoverNewsListener coverListener) {
        this.coverListener = coverListener;
    }

    private final CoverNewsListener coverListener;

    @Override
    public void run() {
        coverListener.activity.coverView
                .updateCover();
    }
}

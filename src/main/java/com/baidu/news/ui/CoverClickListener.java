/*
 * Routes the cover screen's close, open and switch events to IndexActivity. Close does nothing
 * further when hideShareMenu returns true. Otherwise close and switch call openCoverTarget when
 * the cover view holds a news entity and navigateNext when it holds none, while open always calls
 * navigateNext.
 */
package com.baidu.news.ui;

import com.baidu.news.cover.CoverStateListener;
import com.baidu.news.util.AppLog;

class CoverClickListener implements CoverStateListener {

    CoverClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    final IndexActivity activity;

    @Override
    public void onCoverClose() {
        AppLog.logDetail(IndexActivity.TAG, "onCoverClick");
        if (!activity.hideShareMenu()) {
            if (activity.coverView
                    .getNewsEntity() == null) {
                activity.navigateNext();
            } else {
                activity.openCoverTarget();
            }
        }
    }

    @Override
    public void onCoverOpen() {
        activity.navigateNext();
    }

    @Override
    public void onCoverSwitch() {
        if (activity.coverView
                .getNewsEntity() == null) {
            activity.navigateNext();
        } else {
            activity.openCoverTarget();
        }
    }
}

package com.baidu.news.ui;

import android.os.Handler;

/**
 * The app recommendation page's handler, given to its view mode helper; the page reads the mode
 * itself in onResume, so no message needs handling here.
 */
class ActivityHandler extends Handler {

    final AppRecommendFragment fragment;

    ActivityHandler(AppRecommendFragment fragment) {
        this.fragment = fragment;
    }
}

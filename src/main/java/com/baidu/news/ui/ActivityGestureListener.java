package com.baidu.news.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Title bar gestures of the app recommendation page: a double tap takes the page back to its top.
 */
class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {

    final AppRecommendFragment fragment;

    ActivityGestureListener(AppRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (fragment.webView != null) {
            fragment.webView.scrollTo(0, 0);
        }
        return true;
    }
}

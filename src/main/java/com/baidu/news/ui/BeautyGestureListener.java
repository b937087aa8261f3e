/*
 * Handles gestures for the fragment's web view: single taps fall through to the default behaviour,
 * and a double tap scrolls the view back to its top-left corner.
 */
package com.baidu.news.ui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.util.AppLog;

class BeautyGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BeautyPicFragment ctl;

    BeautyGestureListener(BeautyPicFragment ctl) {
        this.ctl = ctl;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int sdkInt = Build.VERSION.SDK_INT;
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AppLog.logMessage("onDoubleTap");
        ctl.webView.scrollTo(0, 0);
        // Returning true marks the double tap as handled.
        return true;
    }
}

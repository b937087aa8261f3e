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
    public boolean onSingleTapUp(MotionEvent motionevent) {
        return super.onSingleTapUp(motionevent);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionevent) {
        int sdkInt = Build.VERSION.SDK_INT;
        return super.onSingleTapConfirmed(motionevent);
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionevent) {
        // A double tap scrolls the web view back to the top; returning true consumes the gesture.
        AppLog.logMessage("onDoubleTap");
        ctl.webView.scrollTo(0, 0);
        return true;
    }
}

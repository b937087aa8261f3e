/*
 * Gesture callbacks for PicSetFragment: a double tap scrolls the fragment's webView back to its
 * top-left corner and consumes the event, while single taps fall through to the default handling.
 */
package com.baidu.news.ui.picset;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.util.AppLog;

class PicSetGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PicSetFragment owner;

    PicSetGestureListener(PicSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        int sdkVersion = Build.VERSION.SDK_INT;
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AppLog.logMessage("onDoubleTap");
        owner.webView.scrollTo(0, 0);
        return true;
    }
}

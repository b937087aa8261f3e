/*
 * Gesture callbacks for HomeFragment where only onFling is overridden; it returns false, so flings
 * are never consumed, and other gestures keep SimpleOnGestureListener defaults.
 */
package com.baidu.news.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final HomeFragment owner;

    GestureListener(final HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }
}

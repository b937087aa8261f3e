/*
 * Detects a fling that is mostly horizontal, moves rightward and is fast enough, and then calls
 * the flip listener of the owning FlippingLinearLayout.
 */
package com.baidu.news.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final FlippingLinearLayout layout;

    FlingGestureListener(FlippingLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean flinged = false;

        // Either event may be null; the fling then goes unconsumed.
        if ((e1 != null) && (e2 != null)) {
            int dx = (int) Math.abs(e1.getX() - e2.getX());
            // For example, with scrollSensitivity 2, a 150 px horizontal and 60 px vertical move
            // passes because 150 > 120. velocityX is signed, so a leftward fling is negative.
            int dy = (int) Math.abs(e1.getY() - e2.getY());

            // only a mostly horizontal fling to the right with enough
            // velocity is accepted
            if ((e2.getX() > 0) && (dx > (dy * layout.scrollSensitivity))
                    && (velocityX >= layout.flingThreshold)) {
                if (layout.flingListener != null) {
                    layout.flingListener.onFlip();
                }
                // The fling counts as consumed even when no flingListener is set.
                flinged = true;
            }
        }

        return flinged;
    }
}

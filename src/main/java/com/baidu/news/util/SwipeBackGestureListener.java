/*
 * Closes an activity on a quick rightward fling and plays a slide-out-to-the-right exit animation.
 */
package com.baidu.news.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.newsgov.R;

class SwipeBackGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final Activity activity;

    SwipeBackGestureListener(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent,
            float velocityX, float velocityY) {
        // A fling closes the activity only if it moves right, has velocityX of at least 300 and is
        // more horizontal than vertical. For example, velocityX 500 with velocityY -200 closes it,
        // while velocityX 250, or velocityY 600, does not; if either event is null the activity
        // stays open.
        boolean result = false;
        // a fast fling to the right closes the activity
        if (firstEvent != null && secondEvent != null
                && secondEvent.getX() - firstEvent.getX() > 0
                && velocityX >= 300 && velocityX > Math.abs(velocityY)) {
            activity.finish();
            // Called right after finish so the exit plays the out-to-right animation while the
            // next screen stays in place.
            activity.overridePendingTransition(R.anim.stay, R.anim.out_to_right);
            result = true;
        }
        return result;
    }
}

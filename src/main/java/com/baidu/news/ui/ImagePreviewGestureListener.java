/*
 * Gesture listener for the image preview screen. A confirmed single tap toggles the toolbar, and a
 * fast fling while on the first page shows a first-picture toast. Both callbacks return false, so
 * neither marks the event as consumed.
 */
package com.baidu.news.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class ImagePreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImagePreviewActivity activity;

    ImagePreviewGestureListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.activity.toggleToolBar();
        return false;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AppLog.logMessage("onFling");
        // Fires only on the first page (scrollPosition 0) with a rightward fling of at least 1000
        // pixels per second. For example, velocityX 1200 shows the toast and 800 does not.
        if (this.activity.scrollPosition == 0 && e2.getX() > 0.0f && velocityX >= 1000.0f) {
            Toast.makeText(this.activity.getApplicationContext(), R.string.first_pic_page, Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.activity.scrollPosition != this.activity.adapter.getCount() - 1 || e2.getX() <= 0.0f || velocityX > -1000.0f) {
            return false;
        } else {
            return false;
        }
    }
}

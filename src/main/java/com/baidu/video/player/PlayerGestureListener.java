/*
 * Turns drags into seek, brightness or volume changes on a PlaybackLoader, and single taps into
 * handleSingleTap. A mostly horizontal drag seeks. A vertical drag adjusts brightness in the left
 * quarter of the view and volume in the right quarter. Whichever mode starts first sets its flag
 * and blocks the other.
 */
package com.baidu.video.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Calendar;

public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    private boolean verticalScrolling;
    private PlaybackLoader controller;
    private boolean gestureEnabled;
    private int lastY;
    private boolean horizontalSeeking;
    private long lastSeekTime;
    private long eventTime;

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        if (gestureEnabled && !controller.isLocked()) {
            int startX = (int) start.getX();
            int startY = (int) start.getY();
            if (lastY == -1) {
                lastY = startY;
            }

            int width = controller.getViewWidth();
            int height = controller.getViewHeight();
            float tgX = Math.abs(end.getX() - startX);
            float tgY = Math.abs(end.getY() - startY);
            // The ratio is below 1 when the drag moved more across than down; once
            // verticalScrolling is set, this branch is never taken again.
            if (tgY / tgX < 1 && !verticalScrolling) {
                horizontalSeeking = true;
                eventTime = Calendar.getInstance().getTimeInMillis();
                // A drag across the full width maps to 180; e.g. 540 px right on a 1080 px view
                // gives 540*180/1080 = 90.
                int seekDelta = (int) (end.getX() - startX) * 180 / width;
                // A seek is sent only if at least 500 ms have passed since lastSeekTime.
                if (eventTime - lastSeekTime >= 500) {
                    controller.seekByOffset(seekDelta);
                }
            } else if (!controller.isAdjustDisabled()) {
                // Left quarter of the view adjusts brightness, right quarter adjusts volume.
                if (startX <= width / 4 && !horizontalSeeking) {
                    verticalScrolling = true;
                    // The full height maps to 225, measured from lastY, which then moves to the
                    // current point so each call applies only the new step; e.g. 192 px down on
                    // 1920 gives 22, so brightness drops by 22.
                    int delta = (int) (end.getY() - lastY) * 225 / height;
                    controller.adjustBrightness(-delta);
                    lastY = (int) end.getY();
                } else if (startX >= width / 4 * 3 && !horizontalSeeking) {
                    verticalScrolling = true;
                    // Half the height maps to 150; e.g. 96 px up on a 1920 px view gives
                    // -96*150/960 = -15, so volume rises by 15.
                    int delta = (int) (end.getY() - lastY) * 150 / (height / 2);
                    controller.adjustVolume(-delta);
                    lastY = (int) end.getY();
                }
            }
        }

        return super.onScroll(start, end, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (controller != null) {
            controller.handleSingleTap();
        }
        return super.onSingleTapUp(e);
    }

}

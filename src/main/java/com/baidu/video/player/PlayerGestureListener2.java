/*
 * Turns touch gestures on the player into playback actions: a single tap goes to handleSingleTap,
 * and a scroll becomes seeking, brightness or volume. Shared PlayerActivity state drives the
 * choice: locked and coreInstalled gate scrolls, gestureMode holds the last y of a vertical drag,
 * and gestureActive and seeking keep one drag from switching between seeking and adjusting.
 */
package com.baidu.video.player;

import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.video.util.DebugLog;

import java.util.Calendar;

@SuppressWarnings("deprecation")
class PlayerGestureListener2 extends GestureDetector.SimpleOnGestureListener {
	final PlayerActivity activity;

	PlayerGestureListener2(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		DebugLog.error(PlayerGestureListener2.class.getName(), "onScroll " + e1
				+ " " + e2);
		if (activity.locked) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		if (activity.coreInstalled) {
			int down_x = (int) e1.getX();
			int down_y = (int) e1.getY();
			// A value of -1 means no vertical drag has started yet, so the first scroll seeds it
			// with the down y.
			if (activity.gestureMode == -1) {
				activity.gestureMode = down_y;
			}
			Display display = activity.getWindowManager().getDefaultDisplay();
			int windowWidth = display.getWidth();
			int windowHeight = display.getHeight();
			// mostly horizontal drag seeks; vertical drag on the left edge adjusts
			// brightness, on the right edge adjusts volume
			if (Math.abs(e2.getY() - down_y) / Math.abs(e2.getX() - down_x) < 1.0f
					&& activity.gestureActive == false) {
				// Reached when |dy|/|dx| is below 1; a zero dx gives Infinity or NaN, which fails
				// that test and falls through to the adjust branch.
				activity.seeking = true;
				activity.seekTarget = Calendar.getInstance().getTimeInMillis();
				// Seeking uses the total drag from the down point, scaled to 180 per screen width:
				// 540 px on a 1080 px screen gives 540*180/1080 = 90.
				int seekOffset = (int) (e2.getX() - down_x) * 180 / windowWidth;
				activity.playbackLoader.seekByOffset(seekOffset);
			} else if (!activity.playbackLoader.isAdjustDisabled()) {
				// Only the outer quarters adjust anything; a vertical drag that starts in the
				// middle half does nothing.
				if (down_x <= windowWidth / 4 && activity.seeking == false) {
					activity.gestureActive = true;
					int l = (int) (e2.getY() - activity.gestureMode);
					// Uses only the movement since the last event, since gestureMode is reset
					// below: 192 px upward on a 1920 px screen gives 192*225/1920 = 22.
					int brightness_offset = -l * 225 / windowHeight;
					activity.playbackLoader.adjustBrightness(brightness_offset);
					activity.gestureMode = (int) e2.getY();
				} else if (down_x >= windowWidth / 4 * 3
						&& activity.seeking == false) {
					activity.gestureActive = true;
					int l = (int) (e2.getY() - activity.gestureMode);
					// Volume is scaled by half the height: 96 px upward on a 1920 px screen gives
					// 96*150/960 = 15.
					int audio_offset = -l * 150 / (windowHeight / 2);
					activity.playbackLoader.adjustVolume(audio_offset);
					activity.gestureMode = (int) e2.getY();
				}
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		activity.playbackLoader.handleSingleTap();
		return super.onSingleTapUp(e);
	}

}

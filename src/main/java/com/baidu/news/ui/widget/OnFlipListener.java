package com.baidu.news.ui.widget;

/**
 * Listener for the flip fling that FlingGestureListener detects.
 */
public interface OnFlipListener {

	/**
	 * Called when a flip fling gesture is detected.
	 */
	void onFlip();
}

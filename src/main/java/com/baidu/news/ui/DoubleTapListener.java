/*
 * Gesture listener that, on a double tap, logs the event and scrolls the given page's scrollView
 * to its top-left corner; single taps fall through to the default handling.
 */
package com.baidu.news.ui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.util.AppLog;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  final ScrollablePage adapter;
  DoubleTapListener(ScrollablePage adapter) {
    this.adapter = adapter;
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

	// Double tap scrolls the page content back to the top
	@Override
	public boolean onDoubleTap(MotionEvent e) {
      AppLog.logMessage("onDoubleTap");
	  adapter.scrollView.scrollTo(0, 0);
	  // Returning true marks the double tap as handled.
	  return true;
	}
}

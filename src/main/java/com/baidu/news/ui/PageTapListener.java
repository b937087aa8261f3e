/*
 * Gesture listener for MediaRankWebFragment that, below Jelly Bean and only after the page has
 * loaded, forwards confirmed single taps as integer view coordinates to dispatchSingleTap on the
 * fragment's WebView.
 */
package com.baidu.news.ui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

class PageTapListener extends GestureDetector.SimpleOnGestureListener {

    PageTapListener(MediaRankWebFragment fragment) {
        this.owner = fragment;
    }

    final MediaRankWebFragment owner;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && this.owner.pageLoaded) {
            int ax = (int) e.getX();
            int ay = (int) e.getY();
            this.owner.dispatchSingleTap(this.owner.webView, ax, ay);
        }
        return super.onSingleTapConfirmed(e);
    }
}

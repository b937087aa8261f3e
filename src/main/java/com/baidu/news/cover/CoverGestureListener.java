/*
 * Detects a fast upward fling on the cover and forwards it to the view's GestureCallback through
 * onScroll.
 */
package com.baidu.news.cover;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {
	final CoverView coverView;
	
	CoverGestureListener(CoverView view) {
		coverView = view;
	}
	
	@Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  
        boolean isOk = false;
        if (e1 == null ||  e2==null) {
        	return isOk;
        }
        // Both conditions must hold: the end point lies more than touchSlop down the view, and the
        // upward speed is at least 1200 px/s. For example, y 500, slop 16 and velocity -1500
        // passes.
        float dis = e2.getY() - coverView.touchSlop;
        if (dis > 0 && velocityY <= -1200 && coverView.touchMoveListener != null) {
        	isOk = true;
        	coverView.touchMoveListener.onScroll(e1, e2, velocityX, velocityY);
        } 
        return isOk;
    }  
}

/*
 * A LinearLayout that offers each touch to a GestureDetector before its children and ends dispatch
 * when the detector reports the event consumed. Touches over one of the ViewPagers given through
 * setViewPagerList reach the detector only while that pager shows its first page, so the pager's
 * own paging keeps working elsewhere. Any exception during dispatch is caught and the event
 * reported as unhandled.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class FlippingLinearLayout extends LinearLayout {

    OnFlipListener flingListener = null;
    private ArrayList<ViewPager> viewPagers = new ArrayList<ViewPager>();
    protected float flingThreshold = 300;
    protected GestureDetector gestureDetector = null;
    float scrollSensitivity = 3;
    private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(
            this);
    
	public FlippingLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
    	// The detector uses the application context and the FlingGestureListener built with this
    	// layout.
    	gestureDetector = new GestureDetector(this.getContext().getApplicationContext(), gestureListener);
    	
	}

    public void setFlingListener(OnFlipListener listener) {
        flingListener = listener;
    }
    
	public void setViewPagerList(ArrayList<ViewPager> viewPagers) {
		this.viewPagers = viewPagers;
	}
	

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
        	// Passing null to setViewPagerList turns gesture detection off, and every event goes
        	// straight to the children.
        	if (gestureDetector != null && viewPagers != null) {
        		
        		//检测手势点是不是在子viewPager上, 如果在，则判断其当前页是否为第一页
        		boolean isInViewPager = false;
        		int viewCount = this.viewPagers.size();
        		ViewPager tmpPager = null;
        		int[] location = new int[2];
        		for(int i = 0; i< viewCount; i++) {
        			tmpPager = viewPagers.get(i);
            		tmpPager.getLocationOnScreen(location);
                    // Hit test in screen coordinates with inclusive edges; the first pager
                    // containing the point wins.
                    if(ev.getRawX() >= location[0] && ev.getRawY() >= location[1] && ev.getRawX() <= location[0] + tmpPager.getWidth() && ev.getRawY() <= location[1] + tmpPager.getHeight()){
                    	//手指当前在tmpViewPager上
                    	isInViewPager = true;
                    	break;
                    }
        		}
        		if (isInViewPager == true) {
        			// A pager past its first page keeps the gesture to itself; on page 0 the
        			// detector gets the first chance.
        			if(tmpPager != null && tmpPager.getCurrentItem() <= 0){
        	        	if (gestureDetector.onTouchEvent(ev)) {
        	                return true;
        	            }
        	        }
        		
        		} else {
	        	  	if (gestureDetector.onTouchEvent(ev)) {
	                    return true;
	                }
        		}
        	}
        	result = super.dispatchTouchEvent(ev);
    	} catch (Exception e) {
    		result = false;
    	}
    	return result;
    }
    
}

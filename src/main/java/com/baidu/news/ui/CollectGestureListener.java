/*
 * Title-bar gesture callbacks for CollectFragment: a double tap jumps the collected-news list back
 * to its first row, and single taps use the default handling. It reaches the list through the
 * fragment's listView field, so initViews must have run first.
 */
package com.baidu.news.ui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.util.AppLog;

class CollectGestureListener extends GestureDetector.SimpleOnGestureListener {
    
    final CollectFragment fragment;
    
    CollectGestureListener(CollectFragment f) {
        fragment = f;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {      
        int version = Build.VERSION.SDK_INT;
        return super.onSingleTapConfirmed(e);
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        
        AppLog.logMessage("onDoubleTap");
        
        // scrollTo and scrollBy reset the view's pixel offset, and setSelection(0) moves to the
        // first row.
        fragment.listView.scrollTo(0, 0);
        fragment.listView.scrollBy(0, 0);
        fragment.listView.setSelection(0);
        return true;
    }
}

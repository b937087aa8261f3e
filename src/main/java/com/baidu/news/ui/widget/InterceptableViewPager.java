/*
 * Lets an outer ViewPager share horizontal swipes with an inner card pager given through
 * setInternelViewPager. While a touch falls inside the inner pager's rectangle, the inner pager
 * keeps swipes on its middle pages. The outer pager takes a swipe only when the inner one sits on
 * its first or last page and the drag heads past that edge. Touches elsewhere, or with no inner
 * pager, follow ViewPager's own interception.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class InterceptableViewPager extends ViewPager {
    
    private static final String TAG = InterceptableViewPager.class.getSimpleName();
    
    /**
     * Null means no inner pager; every event then goes straight to ViewPager's own interception.
     */
    private CardSource internalPager = null;
    
    /**
     * Set once a drag qualifies and kept until UP or CANCEL, so the rest of that gesture stays
     * with the outer pager.
     */
    private boolean intercepted = false;

    private float startY;
    
    private float startX;
    
    private float totalDx;
    
    private float totalDy;
    
    private int touchSlop;
    
    public InterceptableViewPager(Context context, AttributeSet attributeSet) {
        super( context, attributeSet );
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }
    
    public void setInternelViewPager(CardSource internalPager){
        this.internalPager = internalPager;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        final int A = action & MotionEvent.ACTION_MASK;
        float currentX;
        float currentY;
        float dx;
        float dy;
        
        if(A == MotionEvent.ACTION_DOWN){
            // Reset on every DOWN before any branch runs, so totals never carry over from an
            // earlier gesture, even one handled by another branch.
            totalDx = totalDy = 0;
            startX = ev.getX();
            startY = ev.getY();
        }
        
        // An inactive card never lets the outer pager intercept, wherever the touch lands.
        if(internalPager != null && !internalPager.isCardActive()){
            result = false;
        }else if (internalPager != null && (internalPager.getCount() > 1) && internalPager.getRect().contains( x, y )) {
            // A middle page can still move either way, so the inner pager keeps the whole gesture.
            if((internalPager.getCurrentItem() > 0) && (internalPager.getCurrentItem() < internalPager.getCount() - 1)){
                result = false;
            }else{
                switch (A) {
                    case MotionEvent.ACTION_DOWN:
                        intercepted = false;
                        totalDx = totalDy = 0;
                        startX = ev.getX();
                        startY = ev.getY();
                        result = super.onInterceptTouchEvent( ev );
                        break;
                    case MotionEvent.ACTION_MOVE:
                        currentX = x;
                        currentY = y;
                        // dx is measured from startX, not from the previous event, so totalDx
                        // grows by the whole distance so far on each MOVE. Moves to 110 and then
                        // 120 from a start of 100 add 10 and 20, giving 30.
                        dx = currentX - startX;
                        dy = currentY - startY;
                        totalDx += Math.abs( dx );
                        totalDy += Math.abs( dy );
                        
                        if (!intercepted && totalDx > totalDy && totalDx > touchSlop) {
                            // Dragging left on the inner last page, or right on the inner first
                            // page, means the inner pager cannot move further, so the outer pager
                            // takes over. Resetting the start points makes later dx values
                            // relative to this point.
                            if((dx < 0 && isLastPage()) || (dx > 0 && isFirstPage())){
                                intercepted = true;
                                startX = currentX;
                                startY = currentY;
                            }
                        }
                        result = intercepted;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        intercepted = false;
                        totalDx = totalDy = 0;
                        result = intercepted;
                        break;
                    default:
                        result = intercepted;
                        break;
                }

            }
        } else {
            result = super.onInterceptTouchEvent( ev );
        }

        return result;
    }
    
    private boolean isFirstPage(){
        if(internalPager == null){
            return false;
        }else{
            return internalPager.getCurrentItem() == 0;
        }
    }
    
    private boolean isLastPage(){
        if(internalPager == null){
            return false;
        }else{
            return internalPager.getCurrentItem() == internalPager.getCount() - 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent( ev );
    }
    
}

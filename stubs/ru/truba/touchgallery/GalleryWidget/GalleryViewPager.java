/*
 * Replacement for the touch gallery library's pager (ru.truba.touchgallery.GalleryWidget): a
 * ViewPager of GestureImageView pages that leaves a drag to the current page's image while that
 * image is zoomed and can still move that way.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.polites.android.GestureImageView;

public class GalleryViewPager extends ViewPager {

    /** The image of the current page; its adapter sets it as the page becomes current. */
    public GestureImageView b;

    private float lastX;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && b != null) {
            float dx = event.getX() - lastX;
            lastX = event.getX();
            if (event.getPointerCount() > 1 || dx != 0 && b.canScrollHorizontally(dx > 0 ? -1 : 1)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}

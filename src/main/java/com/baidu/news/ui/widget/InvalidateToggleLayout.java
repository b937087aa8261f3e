/*
 * A RelativeLayout whose invalidate(Rect) calls can be switched off for every instance at once
 * through one public static flag.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InvalidateToggleLayout extends RelativeLayout {
    /**
     * LOG Tag.
     */
    private static final String TAG = InvalidateToggleLayout.class.getSimpleName();

    /**
     * Static and shared, so while false every instance drops invalidate(Rect); the other
     * invalidate overloads are not overridden here.
     */
    public static boolean invalidateEnabled = true;

    @Override
    public void invalidate(final Rect dirty) {
        if (invalidateEnabled) {
            super.invalidate(dirty);
        }
    }

    protected InvalidateToggleLayout(Context context) {
        super(context);
    }

    public InvalidateToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

/*
 * Reports height changes of this layout to a listener: the first size it gets is kept as the full
 * height, and later changes are compared with that height.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.news.util.AppLog;

public class SoftKeyboardRelativeLayout extends RelativeLayout {

    private int fullScreenHeight;
    private ScrollStateListener keyboardListener;

    public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(final int w, int h, int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        AppLog.logDetail("keyboard", "h = " + h + ",oldh = " + oldh
                + ",FULL_SCREEN_HEIGHT = " + fullScreenHeight);

        // Example with a full height of 1800: shrinking from 1800 to 1000 calls onScrollStart,
        // growing from 1000 back to 1800 calls onScrollEnd, and a change from 1000 to 1200 calls
        // neither.
        if (oldh == 0) { // 初始化结束后，记录全屏高度。
            fullScreenHeight = h;
        } else if (keyboardListener != null) {
            if (oldh <= 0) {
                return;
            }
            if (h < oldh && oldh >= fullScreenHeight) {
                keyboardListener.onScrollStart();
                return;
            }
            if (h > oldh && h >= fullScreenHeight) {
                keyboardListener.onScrollEnd();
                return;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public final void setOnSoftKeyboardListener(
            ScrollStateListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

}

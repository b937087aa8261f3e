/*
 * Applies the text-size steps posted by SizeAnimationTask on the handler's own thread, then ends
 * the animation at the target size.
 */
package com.baidu.news.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

import com.baidu.news.util.Utils;

class AnimationHandler extends Handler {

    final TextSizeAnimator outer;

    AnimationHandler(TextSizeAnimator outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (outer.textView != null) {
            if (outer.hasNotReachedTarget()) {
                outer.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, outer.currentSize);
            } else {
                // Steps of 2 can overshoot an odd distance. For example, 30 to 35 goes 32, 34, 36,
                // so the exact end size is set here and 36 is never shown.
                outer.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, outer.endSize);
                outer.cancelTimer();
                if (outer.scrollToEnd)
                    outer.indicator.smoothScrollBy(
                            Utils.dpToPxFromDpi(outer.indicator.getContext(), 35), 0);
            }
        }
    }
}

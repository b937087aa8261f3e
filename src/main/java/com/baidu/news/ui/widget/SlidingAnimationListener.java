/*
 * An animation listener that ignores start and repeat events. When an animation ends, it asks the
 * sliding layout for the state code of the index fixed at construction and passes that code to an
 * optional SlideEndListener.
 */
package com.baidu.news.ui.widget;

import android.view.animation.Animation;

class SlidingAnimationListener implements Animation.AnimationListener {

    /**
     * 控件
     */
    final SlidingRelativeLayout slidingLayout;

    /**
     * 回调
     */
    private final SlideEndListener callback;

    /**
     * 下标
     */
    private final int index;

    /**
     * 构造函数
     * 
     * @param slidingLayout
     *            控件
     * @param callback
     *            回调函数
     * @param index
     *            下标
     */
    SlidingAnimationListener(SlidingRelativeLayout slidingLayout, SlideEndListener callback,
            int index) {
        this.slidingLayout = slidingLayout;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // With a null callback, the end of the animation has no effect, and the layout is not
        // queried.
        if (callback != null) {
            callback.onSlideEnd(slidingLayout.getSlidingStateCode(index, false));
        }
    }
}

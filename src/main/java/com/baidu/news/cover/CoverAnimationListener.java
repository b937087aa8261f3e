/*
 * Tracks a cover slide animation: it keeps CoverView.isAnimating true while the slide runs, and
 * after a leftward slide (direction 0) it hides the view and asks the view's handler to recycle
 * the background 200 ms later.
 */
package com.baidu.news.cover;

import android.view.View;
import android.view.animation.Animation;

class CoverAnimationListener implements Animation.AnimationListener {
    final CoverView coverView;
    private final int direction;
    
    CoverAnimationListener(CoverView view, int direction) {
        coverView = view;
        this.direction = direction;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (direction == 0) {
            coverView.setVisibility(View.GONE);
            
            if (coverView.handler != null) {
                coverView.handler.sendEmptyMessageDelayed(CoverView.RESET_BACKGROUND, 200);
            }
        }
        coverView.isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        coverView.isAnimating = true;
    }
}

package com.baidu.news.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Leaves the faded view in the fade's end state: gone after a fade to alpha 0, visible otherwise.
 */
class FadeListener implements Animation.AnimationListener {
    private final float endAlpha;
    private final View view;

    FadeListener(float endAlpha, View view) {
        this.endAlpha = endAlpha;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(endAlpha == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Animation callback for the share menu's fade-out; only the end event acts.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the picture page's share menu once it has faded out.
 */
class ShareMenuFadeOutListener implements Animation.AnimationListener {

    final PicturePreviewFragment fragment;

    ShareMenuFadeOutListener(PicturePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE after the fade frees the menu's layout space, while a null shareMenu is simply
        // skipped so the callback cannot throw.
        if (fragment.shareMenu != null) {
            fragment.shareMenu.setVisibility(View.GONE);
        }
    }
}

/*
 * When an animation on a radio list item ends, that item is hidden.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * A radio list item that has blinked its notice is dismissed.
 */
class ItemDismissListener implements Animation.AnimationListener {

    final RadioPlayerPresenter presenter;
    private final View view;

    ItemDismissListener(RadioPlayerPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the list closes the gap left by the item.
        view.setVisibility(View.GONE);
    }
}

/*
 * Starts the loading animation on the fragment's progress image. The cast requires its background,
 * set to refresh_loading before the post, to be an AnimationDrawable.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationStarter2 implements Runnable {
    final BeautyGirlFragment fragment;

    LoadingAnimationStarter2(BeautyGirlFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        if (this.fragment.progressBar != null) {
            ((AnimationDrawable)this.fragment.progressBar.getBackground()).start();
        }
    }
}

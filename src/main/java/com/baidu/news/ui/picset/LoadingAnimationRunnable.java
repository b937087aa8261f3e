/*
 * Starts the frame animation on the background of a page's empty_progress_bar. The adapter posts
 * it to that page's empty view, so it runs on a later UI-thread pass. The cast fails unless that
 * background is an AnimationDrawable.
 */
package com.baidu.news.ui.picset;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import com.baidu.newsgov.R;

class LoadingAnimationRunnable implements Runnable {

    final PicSetPagerAdapter adapter;

    private final ViewGroup emptyView;

    LoadingAnimationRunnable(PicSetPagerAdapter adapter,
            ViewGroup emptyView) {
        this.adapter = adapter;
        this.emptyView = emptyView;
    }

    public void run() {
        ((AnimationDrawable) emptyView.findViewById(R.id.empty_progress_bar)
                .getBackground()).start();
    }
}

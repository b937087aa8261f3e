/*
 * Starts the frame animation set as the progress bar's background in a preview page's empty view;
 * ImagePagerAdapter posts it so it runs after the page is inflated. The background must be an
 * AnimationDrawable or the cast fails.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import com.baidu.newsgov.R;

class ProgressAnimationStarter implements Runnable {

    private final ViewGroup emptyView;

    ProgressAnimationStarter(final ImagePagerAdapter adapter,ViewGroup emptyView) {
        this.adapter = adapter;
        this.emptyView = emptyView;
    }
    
    final ImagePagerAdapter adapter;

    @Override
    public void run() {
        AnimationDrawable reloadingAnimationImage = (AnimationDrawable) emptyView
                .findViewById(R.id.empty_progress_bar).getBackground();
        reloadingAnimationImage.start();
    }
}

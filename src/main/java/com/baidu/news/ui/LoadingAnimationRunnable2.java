package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.baidu.newsgov.R;

class LoadingAnimationRunnable2 implements Runnable {
    final SettingActivity activity;

    LoadingAnimationRunnable2(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Makes the view visible and then sets the background. The cast needs
     * refresh_loading to be an animation drawable.
     */
    public void run() {
        activity.versionArrowImage.setVisibility(View.VISIBLE);
        activity.versionArrowImage.setBackgroundResource(R.drawable.refresh_loading);
        ((AnimationDrawable) activity.versionArrowImage.getBackground()).start();
    }
}

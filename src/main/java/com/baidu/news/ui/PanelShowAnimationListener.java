package com.baidu.news.ui;

import android.view.animation.Animation;

import com.baidu.news.event.ValueEvent;

import de.greenrobot.event.EventBus;

/**
 * The home content is back over the search channel: ValueEvent(3) puts the search bar away.
 */
class PanelShowAnimationListener implements Animation.AnimationListener {

    final HomeFragment fragment;

    PanelShowAnimationListener(HomeFragment fragment) {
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
        EventBus.getDefault().post(new ValueEvent(3));
    }
}

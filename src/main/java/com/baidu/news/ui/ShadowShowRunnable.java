package com.baidu.news.ui;

import android.view.View;

/**
 * Shows the right shadow of the channel tab strip, which has more tabs than fit.
 */
class ShadowShowRunnable implements Runnable {

    final HomeFragment fragment;

    ShadowShowRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.allChannelLine != null) {
            fragment.allChannelLine.setVisibility(View.VISIBLE);
        }
    }
}

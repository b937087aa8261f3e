/*
 * Makes the home fragment's allChannelLine view visible when run, so the reveal can be posted to
 * happen later.
 */
package com.baidu.news.ui;

import android.view.View;

class ShowViewRunnable implements Runnable {

    final HomeFragment owner;

    ShowViewRunnable(final HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.allChannelLine.setVisibility(View.VISIBLE);
    }
}

/*
 * When run, does nothing if the fragment's footerProgress is null; otherwise it casts the view's
 * background to AnimationDrawable and starts it.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class OwnerBackgroundAnimationStarter implements Runnable {
    final CommentFragment owner;

    OwnerBackgroundAnimationStarter(CommentFragment target) {
        this.owner = target;
    }

    @Override
    public void run() {
        if (this.owner.footerProgress != null) {
            AnimationDrawable drawable = (AnimationDrawable) this.owner.footerProgress.getBackground();
            drawable.start();
        }
    }
}

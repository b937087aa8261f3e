/*
 * Starts the footer spinner's frame animation. It is posted from initViews and assumes the
 * background of mFootProgressBar is an AnimationDrawable.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class FooterAnimationStarter implements Runnable {
    final CollectFragment fragment;
    FooterAnimationStarter(CollectFragment f) {
        fragment = f;
    }
    @Override
    public void run() {
        ((AnimationDrawable) fragment.mFootProgressBar.getBackground()).start();
    }
}

/*
 * Starts the loading animation of the picture-set fragment's progressBar; it touches a view, so it
 * must run on the UI thread.
 */
package com.baidu.news.ui.picset;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationStarter implements Runnable {
    final PicSetFragment fragment;

    LoadingAnimationStarter(PicSetFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Throws ClassCastException unless progressBar's background is an AnimationDrawable.
     */
    public void run() {
        ((AnimationDrawable)fragment.progressBar.getBackground()).start();
    }
}

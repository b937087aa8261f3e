/*
 * Starts the frame animation of the progress bar inside a picture page's empty-state container.
 * PicturePagerAdapter posts it to that container, so it runs from the view's message queue after
 * the page has been built.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newsgov.R;

class EmptyProgressStarter implements Runnable {
    final PicturePagerAdapter mLoader;
    
    EmptyProgressStarter(PicturePagerAdapter loader, ViewGroup emptyView) {
        this.mLoader = loader;
        this.emptyView = emptyView;
    }
    
    private final ViewGroup emptyView;
    
    @Override
    public void run() {
        // The progress bar's background must be an AnimationDrawable; any other drawable makes the
        // cast below throw ClassCastException.
        final View progressBar = emptyView
                .findViewById(R.id.empty_progress_bar);
        /** Start the frame animation of the progress bar's background */
        ((AnimationDrawable) progressBar.getBackground())
                .start();
        
    }

}

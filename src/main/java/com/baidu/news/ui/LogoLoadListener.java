/*
 * Image-loader callback that SourceSubscribeAdapter passes with each logo request; every method is
 * empty, so start, completion, failure and cancellation trigger nothing beyond what the loader
 * does itself.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class LogoLoadListener implements ImageLoadingListener {
    final SourceSubscribeAdapter adapter;
    LogoLoadListener(SourceSubscribeAdapter adap) {
        adapter = adap;
    }
   @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}

/*
 * Asks SubsSimplyInfoListController to refresh each time an image finishes loading, by sending
 * empty message 7 to its handler. Failed, cancelled and started loads send nothing, so a failed
 * thumbnail triggers no refresh.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Thumbnail load listener
 */
class ThumbnailLoadListener implements ImageLoadingListener {
    final SubsSimplyInfoListController controller;

    ThumbnailLoadListener(SubsSimplyInfoListController controller) {
        this.controller = controller;
    }
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // an image has finished loading, let the controller refresh
        controller.handler.sendEmptyMessage(7);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}

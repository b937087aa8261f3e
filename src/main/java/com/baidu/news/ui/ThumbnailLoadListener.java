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
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        // an image has finished loading, let the controller refresh
        controller.handler.sendEmptyMessage(7);
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }
    @Override
    public void onLoadingStarted(String arg0, View arg1) {
    }

}

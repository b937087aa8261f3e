package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Thumbnail load listener
 */
class ThumbnailLoadListener implements com.nostra13.universalimageloader.a.a.d {
    final NewsDataManager controller;

    ThumbnailLoadListener(NewsDataManager controller) {
        this.controller = controller;
    }
    @Override
    public void a(String arg0, View arg1, com.nostra13.universalimageloader.a.a.a_2 arg2) {
    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        // an image has finished loading, let the controller refresh
        controller.handler.sendEmptyMessage(7);
    }

    @Override
    public void b(String arg0, View arg1) {
    }
    @Override
    public void a(String arg0, View arg1) {
    }

}

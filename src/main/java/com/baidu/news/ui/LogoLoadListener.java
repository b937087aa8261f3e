package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All four callbacks are empty, so a logo load adds nothing beyond the loader's own display.
 */
class LogoLoadListener implements com.nostra13.universalimageloader.a.a.d {
    final SourceSubscribeAdapter adapter;
    LogoLoadListener(SourceSubscribeAdapter adap) {
        adapter = adap;
    }
   @Override
    public void b(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view,
            com.nostra13.universalimageloader.a.a.a_2 failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void a(String imageUri, View view) {
    }

}

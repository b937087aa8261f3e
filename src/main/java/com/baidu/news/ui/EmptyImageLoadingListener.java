/*
 * ImageLoadingListener whose four callbacks have empty bodies; NewsCardAdapter passes a fresh one
 * with each displayImage call, so start, failure, cancel and completion cause no extra work and
 * the view shows only what the loader itself sets, such as the stub image.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class EmptyImageLoadingListener implements ImageLoadingListener {
    final NewsCardAdapter adapter;

    EmptyImageLoadingListener(NewsCardAdapter adapter) {
        super();
        this.adapter = adapter;
    }


	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		
	}


	@Override
	public void onLoadingStarted(String url, View view) {
		
	}


	@Override
	public void onLoadingComplete(String url, View view, Bitmap bitmap) {
		
	}


	@Override
	public void onLoadingCancelled(String url, View view) {
		
	}

}

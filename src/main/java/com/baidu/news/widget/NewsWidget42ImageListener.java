/*
 * Redraws the widget when a thumbnail finishes downloading, so that the next updateWidget pass
 * finds the bitmap in the memory cache and replaces the default picture. Start, failure and cancel
 * do nothing, so the default picture stays in those cases.
 */
package com.baidu.news.widget;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class NewsWidget42ImageListener implements ImageLoadingListener {
	final NewsWidget42Service service;
	
	NewsWidget42ImageListener(NewsWidget42Service service) {
		this.service = service;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		service.updateWidget(false);
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}

package com.baidu.news.widget;

import android.graphics.Bitmap;
import android.view.View;

class NewsWidget42ImageListener implements com.nostra13.universalimageloader.a.a.d {
	final NewsWidget42Service service;
	
	NewsWidget42ImageListener(NewsWidget42Service service) {
		this.service = service;
	}
	
	@Override
	public void a(String imageUri, View view) {
	}
	
	@Override
	public void a(String imageUri, View view, com.nostra13.universalimageloader.a.a.a_2 failReason) {
	}
	
	/**
	 * Runs when an image finishes loading. The redraw then finds the bitmap in the cache. The
	 * other callbacks do nothing.
	 */
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		service.updateWidget(false);
	}
	
	@Override
	public void b(String imageUri, View view) {
	}
}

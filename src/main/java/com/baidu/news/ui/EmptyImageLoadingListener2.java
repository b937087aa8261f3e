/*
 * Implements every Universal Image Loader callback as an empty method, so an image load given this
 * listener has no side effect on start, failure, completion or cancellation.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class EmptyImageLoadingListener2 implements ImageLoadingListener {
	final NewsListAdapter2 adapter;

	EmptyImageLoadingListener2(NewsListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
};

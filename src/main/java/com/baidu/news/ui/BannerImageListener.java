/*
 * Handles image loader callbacks for banner images. When a load succeeds, it replaces what the
 * view shows with a scaled copy of the bitmap; the start, failure and cancel callbacks do nothing.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.baidu.news.util.BitmapUtil;
import com.baidu.news.util.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BannerImageListener implements ImageLoadingListener {
	final SubscribeBannerAdapter fragment;
	
	BannerImageListener(SubscribeBannerAdapter fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	// image loaded: show a scaled copy of it
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (null != loadedImage && !loadedImage.isRecycled()) {
			// The scale argument is the screen density times three, e.g. 6 at density 2. Both the
			// loaded bitmap and the scaled result are checked for recycling, since a recycled
			// bitmap cannot be drawn.
			loadedImage = BitmapUtil.scaleBitmap(loadedImage, Utils.getDensity(fragment.context) * 3, false, 0);
			if (null != loadedImage && !loadedImage.isRecycled()) {
				// The view is the ImageView the adapter passed to displayImage, so the cast holds.
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(loadedImage);
			}
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}

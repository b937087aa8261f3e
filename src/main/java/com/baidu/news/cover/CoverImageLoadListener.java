/*
 * Handles a network load of the first cover image. When the bitmap arrives, it reports the item to
 * the DataReadyListener, fades the image in and hands the bitmap to CoverBlurManager with the
 * background flag set.
 */
package com.baidu.news.cover;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class CoverImageLoadListener implements ImageLoadingListener {
	private ImageView imageView = null;
	private DataReadyListener callback = null;
	private CoverItem item = null;
	
    public CoverImageLoadListener(ImageView imgView, DataReadyListener callback,CoverItem item) {
		imageView = imgView;
		this.callback = callback;
		this.item = item;
	}

	/**
	 * Cancelled and failed loads do nothing, so on those paths the DataReadyListener is never
	 * called.
	 */
	@Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String key, View imgView, Bitmap bitmap) {
        if (callback != null) {
            callback.onDataReady(item);
        }
        // Fades the image from 30% to full opacity over 600 ms.
        AlphaAnimation faderAnimation = new AlphaAnimation(0.3F, 1);
        faderAnimation.setDuration(600);
        imageView.setAnimation(faderAnimation);
        CoverBlurManager.getInstance().updateCover(bitmap, key, true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

}

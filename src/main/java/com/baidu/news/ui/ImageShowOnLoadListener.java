/*
 * ImageLoadingListener for the channel edit screen that reacts only to a finished load, by making
 * the target view visible; start, failure and cancel do nothing.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageShowOnLoadListener implements ImageLoadingListener {
    final ChannelCenterEditActivity activity;

    ImageShowOnLoadListener(ChannelCenterEditActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void onLoadingFailed(String url, View view, FailReason reason) {
		
	}

	@Override
	public void onLoadingStarted(String url, View view) {
		
	}

	@Override
	public void onLoadingComplete(String url, View imgUserHeader, Bitmap bitmap) {
		// On failure or cancel the view keeps its visibility, so a view hidden before loading
		// stays hidden unless an image arrives.
		imgUserHeader.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingCancelled(String url, View view) {
		
	}
    

}

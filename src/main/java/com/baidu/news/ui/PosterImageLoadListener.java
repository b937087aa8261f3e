/*
 * Receives asynchronous poster loads started by ChannelShortVideoAdapter.loadImage. Once a bitmap
 * has loaded, it asks the adapter to apply the theme's alpha to the view; start, failure and
 * cancellation leave the view unchanged.
 */
package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * 
 * 文件名称: PosterImageLoadListener
 * 摘要: 海报加载监听器
 *
 */
class PosterImageLoadListener implements ImageLoadingListener {
	
	/**
	 * 适配器
	 */
	final ChannelShortVideoAdapter adapter;
	
	PosterImageLoadListener(ChannelShortVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadingStarted(String url, View view) {
	}
	
	@Override
	public void onLoadingFailed(String url, View view, FailReason failReason) {
	}
	
	@Override
	public void onLoadingComplete(String url, View view, Bitmap loadedBitmap) {
		// view is the ImageView that loadImage passed to displayImage.
		adapter.applyImageAlpha(view);
	}
	
	@Override
	public void onLoadingCancelled(String url, View view) {
	}
}

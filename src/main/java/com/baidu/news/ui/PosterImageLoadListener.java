package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 * 文件名称: PosterImageLoadListener
 * 摘要: 海报加载监听器
 *
 */
class PosterImageLoadListener implements com.nostra13.universalimageloader.a.a.d {
	
	/**
	 * 适配器
	 */
	final ChannelShortVideoAdapter adapter;
	
	/**
	 * Only the completion callback does anything. It applies the current theme's alpha to the
	 * drawable that was just loaded.
	 */
	PosterImageLoadListener(ChannelShortVideoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void a(String url, View view) {
	}
	
	@Override
	public void a(String url, View view, com.nostra13.universalimageloader.a.a.a_2 failReason) {
	}
	
	@Override
	public void a(String url, View view, Bitmap loadedBitmap) {
		adapter.applyImageAlpha(view);
	}
	
	@Override
	public void b(String url, View view) {
	}
}

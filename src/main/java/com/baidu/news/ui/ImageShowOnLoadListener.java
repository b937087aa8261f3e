package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

class ImageShowOnLoadListener implements com.nostra13.universalimageloader.a.a.d {
    final ChannelCenterEditActivity activity;

    ImageShowOnLoadListener(ChannelCenterEditActivity channelcentereditactivity) {
        super();
        activity = channelcentereditactivity;
    }

	@Override
	public void a(String url, View view, com.nostra13.universalimageloader.a.a.a_2 reason) {
		
	}

	@Override
	public void a(String url, View view) {
		
	}

	/**
	 * The view is made visible only on this callback. Other callbacks, including failures, leave
	 * it as it was.
	 */
	@Override
	public void a(String url, View imgUserHeader, Bitmap bitmap) {
		imgUserHeader.setVisibility(View.VISIBLE);
	}

	@Override
	public void b(String url, View view) {
		
	}
    

}

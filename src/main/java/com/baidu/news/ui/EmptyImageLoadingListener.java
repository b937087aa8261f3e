package com.baidu.news.ui;

import android.graphics.Bitmap;
import android.view.View;

/**
 * All callbacks are empty; the adapter reference is stored but never read.
 */
class EmptyImageLoadingListener implements com.nostra13.universalimageloader.a.a.d {
    final NewsCardAdapter adapter;

    EmptyImageLoadingListener(NewsCardAdapter newscardadapter) {
        super();
        adapter = newscardadapter;
    }


	@Override
	public void a(String url, View view, com.nostra13.universalimageloader.a.a.a_2 reason) {
		
	}


	@Override
	public void a(String url, View view) {
		
	}


	@Override
	public void a(String url, View view, Bitmap bitmap) {
		
	}


	@Override
	public void b(String url, View view) {
		
	}

}

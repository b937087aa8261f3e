/*
 * Forwards a click on a banner image to the adapter's openSource, passing the banner captured when
 * the listener was made.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.ColumnInfo;

class BannerClickListener3 implements View.OnClickListener {
	final SubscribeBannerAdapter adapter;
    ColumnInfo banner;

    BannerClickListener3(SubscribeBannerAdapter adapter, ColumnInfo banner) {
    	this.adapter = adapter;
		this.banner = banner;
	}
    
    @Override
    public void onClick(View v) {
        adapter.openSource(banner);
    }
}

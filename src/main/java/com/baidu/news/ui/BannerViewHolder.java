/*
 * Keeps one banner page's layout and its two image views, stored as that page view's tag.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

class BannerViewHolder {
	final SubscribeBannerAdapter adapter;

	LinearLayout container;
	ImageView logo;
	ImageView logo2;

	BannerViewHolder(SubscribeBannerAdapter adapter) {
		this.adapter = adapter;
	}

}

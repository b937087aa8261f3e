/*
 * Opens the BannerItem stored in a clicked banner view's tag through RadioFragment.openBannerItem,
 * ignoring clicks once the fragment has no activity.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.BannerItem;

class RadioItemClickListener implements View.OnClickListener {
	final RadioFragment owner;

	RadioItemClickListener(RadioFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.getActivity() != null) {
			BannerItem news = (BannerItem) view.getTag();
			owner.openBannerItem(news);
		}
	}
}

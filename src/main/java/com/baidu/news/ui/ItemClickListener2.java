/*
 * Opens the BannerItem stored in a clicked view's tag through TagNewsFragment, and ignores clicks
 * while the fragment has no activity.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.BannerItem;

class ItemClickListener2 implements View.OnClickListener {
	final TagNewsFragment owner;

	ItemClickListener2(TagNewsFragment self) {
		owner = self;
	}

	@Override
	public void onClick(View view) {
        if (owner.getActivity() != null) {
            BannerItem mItem = (BannerItem) view.getTag();
            owner.openBannerItem(mItem);
        }
	}
}

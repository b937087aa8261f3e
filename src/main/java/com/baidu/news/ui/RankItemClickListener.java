/*
 * Applies a category picked in the popup list. It reads the row's share_key from typeItems, passes
 * it to the rank web fragment, shows it as the title and closes the popup if it is showing.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;


class RankItemClickListener implements AdapterView.OnItemClickListener {
	final NewsmanRankActivity activity;

	RankItemClickListener(NewsmanRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String categoryName = activity.typeItems
				.get(position).get("share_key");
		((MediaRankWebFragment) activity.contentFragment)
				.setCategory(categoryName);
		((TextView) activity.getTitleView()).setText(categoryName);
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}

/*
 * When the popup it listens to closes, clears the category button's selected state so the button
 * shows unpressed.
 */
package com.baidu.news.ui;

import android.widget.PopupWindow;

class RankDismissListener implements PopupWindow.OnDismissListener {
	final NewsmanRankActivity activity;

	RankDismissListener(NewsmanRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.categoryButton.setSelected(false);
	}
}

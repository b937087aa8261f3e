/*
 * Scroll listener for ChooseCityActivity's city list. Its scroll handling is skipped while a
 * letter-index jump holds the activity's locked flag.
 */
package com.baidu.news.ui;

import android.widget.AbsListView;

class CityScrollListener implements AbsListView.OnScrollListener {
    final ChooseCityActivity activity;
	CityScrollListener(ChooseCityActivity activity){
		this.activity = activity;

	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!activity.locked) {
			activity.indexView.getVisibility();
		}
	}
}

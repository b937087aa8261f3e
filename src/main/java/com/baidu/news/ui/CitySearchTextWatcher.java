/*
 * Reacts to each edit of the city search box by toggling its clear button, filtering locally, then
 * queuing a search through the activity's handler.
 */
package com.baidu.news.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 城市检索框文字变化监听
 */
class CitySearchTextWatcher implements TextWatcher {
	
	final ChooseCityActivity activity;
	
	CitySearchTextWatcher(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable arg) {
		String searchText = arg.toString();
		if (searchText != null && !searchText.equals("")) {
			// 输入框不为空时显示图标
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
		activity.filterCities(searchText);
		// Queued with zero delay rather than run inline, so the search runs after this callback
		// returns and reads the box text at that time.
		activity.cityHandler.sendMessageDelayed(
				activity.cityHandler.obtainMessage(0)
				, 0L);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

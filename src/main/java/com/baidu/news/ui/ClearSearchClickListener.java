/*
 * Empties the city search box and hides the clear button when that button is tapped.
 */
package com.baidu.news.ui;

import android.view.View;

/**
 * 检索框中清空检索内容的按钮监听
 */
class ClearSearchClickListener implements View.OnClickListener {
	
	final ChooseCityActivity activity;
	
	ClearSearchClickListener(ChooseCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.citySearchEdit.setText("");
		activity.clearButton.setVisibility(View.GONE);
	}
}

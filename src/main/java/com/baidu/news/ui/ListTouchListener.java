/*
 * Shows the activity's gray overlay when a finger goes down on the list. Returning false lets the
 * list still handle the touch.
 */
package com.baidu.news.ui;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final ChooseCityActivity activity;
	ListTouchListener(ChooseCityActivity activity){
		this.activity = activity;

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.modalGray.setVisibility(View.VISIBLE);
		}
		return false;
	}
}

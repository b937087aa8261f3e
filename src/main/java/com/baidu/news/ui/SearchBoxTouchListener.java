/*
 * On a touch down it hides the gray overlay, shows the title bar, hides the soft keyboard and
 * clears focus from the search box. Returning false lets the view still handle the touch.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBoxTouchListener implements View.OnTouchListener {
    final ChooseCityActivity activity;
	SearchBoxTouchListener(ChooseCityActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.modalGray.setVisibility(View.GONE);
			activity.titleLayout.setVisibility(View.VISIBLE);

			// hide keyboard
			InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method reports itself active.
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			activity.citySearchEdit.clearFocus();
		}
		return false;
	}
}

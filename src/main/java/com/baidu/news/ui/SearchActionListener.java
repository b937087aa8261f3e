/*
 * Handles the keyboard search action in TagNewsFragment's input field by opening a search whose
 * query is the internet_plus string, a space, and then the typed text.
 */
package com.baidu.news.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.newsgov.R;

/**
 * 输入法键盘监听
 * 
 * 
 */
class SearchActionListener implements TextView.OnEditorActionListener {
	final TagNewsFragment owner;

	SearchActionListener(TagNewsFragment self) {
		owner = self;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.TextView.OnEditorActionListener#onEditorAction(android
	 * .widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// IME_ACTION_SEARCH=3
			String start = owner.getResources().getString(
					R.string.internet_plus);
			String queryString = v.getText().toString();
			StringBuilder sb = new StringBuilder();
			sb.append(start).append(" ").append(queryString);
			owner.openSearch(sb.toString());
		}
		// Returns true for every action, so the editor treats all actions as handled, not only
		// search.
		return true;
	}
}

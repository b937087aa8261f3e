/*
 * Given by the adapter as the like dialog's updateNowListener; its click does no work, so neither
 * list nor the row changes.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.View.OnClickListener;

class LikeDialogCancelListener implements OnClickListener {
	final UserModelSuggestAdapter adapter;
	LikeDialogCancelListener(UserModelSuggestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Cancelling leaves the item unchanged
	}
}

/*
 * Forwards a click to the given ConfirmListener's onConfirm, ignoring clicks when it was built
 * with null.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.offline.ConfirmListener;

class OfflineClickListener implements View.OnClickListener {
	private final ConfirmListener callback;

	OfflineClickListener(ConfirmListener callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
};

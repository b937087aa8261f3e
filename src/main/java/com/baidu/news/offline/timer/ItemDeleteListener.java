/*
 * Delete-button handler. Like the row handler, it passes the position and view id to the adapter's
 * listener, but it skips the call when no listener is set.
 */
package com.baidu.news.offline.timer;

import android.view.View;

class ItemDeleteListener implements View.OnClickListener {

	final TimerListAdapter adapter;
	
	private final int position;

	ItemDeleteListener(TimerListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onTimeSet(position, view.getId());
		}
	}
}

/*
 * Row click handler. It forwards the captured position and the clicked view's id to the adapter's
 * listener, which acts on that id.
 */
package com.baidu.news.offline.timer;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final TimerListAdapter adapter;
	private final int position;

	ItemClickListener(TimerListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onTimeSet(position, view.getId());
	}
}

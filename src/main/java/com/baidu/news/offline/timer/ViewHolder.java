/*
 * Per-row cache of the time text and delete button, stored as a recycled row's tag.
 */
package com.baidu.news.offline.timer;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder {
	
	final TimerListAdapter adapter;
	public TextView timeView;
	public Button deleteButton;
	
	ViewHolder(TimerListAdapter adapter) {
		this.adapter = adapter;
	}
}

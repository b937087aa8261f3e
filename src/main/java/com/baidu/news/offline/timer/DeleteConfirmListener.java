package com.baidu.news.offline.timer;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
	
	final TimerItemActionListener owner;
	
	private final int position;

	DeleteConfirmListener(TimerItemActionListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The string is read for the store before the list removal on the next line shifts the
		// later indexes.
		owner.owner.store.removeTimer(owner.owner.timers.get(position));
		owner.owner.timers.remove(position);

		owner.owner.store.persistTimers(owner.owner.timers);
		
		owner.owner.adapter.notifyDataSetChanged();
	}
}

/*
 * Reacts to the enable-timers checkbox. It records the new flag in the store and hands the store
 * the fragment's timer list. It then recolors the add row, enables or disables the list rows and
 * shows or hides the footer.
 */
package com.baidu.news.offline.timer;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final OfflineTimerFragment owner;

	CheckedChangeListener(OfflineTimerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.store.setTimerEnabled(isChecked);
		owner.store.updateTimers(owner.timers);

		owner.updateAddTimeColor(owner.themeManager.getViewMode(), isChecked);
		owner.adapter.setEnabled(isChecked);
		owner.adapter.notifyDataSetChanged();
		owner.updateAddTimerView(isChecked);
	}
}

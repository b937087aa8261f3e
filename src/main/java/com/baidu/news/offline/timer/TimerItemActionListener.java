/*
 * Routes row actions from the adapter by view id. The delete button opens a confirmation dialog
 * naming the timer, and DeleteConfirmListener does the removal on confirm. A row tap opens the
 * time picker prefilled with that row's time, so OK renames it.
 */
package com.baidu.news.offline.timer;

import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.newsgov.R;

class TimerItemActionListener implements TimeListener {
	
	final OfflineTimerFragment owner;

	TimerItemActionListener(OfflineTimerFragment owner) {
		this.owner = owner;
		
	}

	@Override
	public void onTimeSet(int position, int viewID) {
		if (viewID == R.id.btnDelTimer) {
			DialogConfig config = new DialogConfig();
			config.mode = 2;
			config.title = owner.getString(R.string.offlineDelTimer);
			config.content = String.format(
					owner.getString(R.string.offlineDelTimerDesc),
					owner.timers.get(position));
			config.notUpdateListener = new DeleteConfirmListener(this, position);
			VersionDialogBuilder builder = new VersionDialogBuilder(owner.getActivity());
			builder.createDialog(config).show();
		} else if (viewID == R.id.layoutOfflineTimerRoot) {
			// position is the adapter's own index, which does not count the list header, so it
			// indexes timers directly.
			String timer = owner.timers.get(position);
			owner.showTimePicker(timer);
		}
	}
}

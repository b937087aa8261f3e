/*
 * OK handler of the time picker. It reads the picked time from the clicked view's tag and passes
 * it to addTimer with the captured old time, which is null for a new timer.
 */
package com.baidu.news.offline.timer;

import android.view.View;

class TimerTagClickListener implements View.OnClickListener {
	
	final OfflineTimerFragment owner;
	
	private final String timerName;

	TimerTagClickListener(OfflineTimerFragment owner, String timerName) {
		this.owner = owner;
		this.timerName = timerName;
	}

	@Override
	public void onClick(View view) {
		String newTimer = (String) view.getTag();
		owner.addTimer(newTimer, timerName);
	}
}

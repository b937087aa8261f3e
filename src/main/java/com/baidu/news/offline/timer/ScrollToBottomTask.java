/*
 * Deferred task that scrolls the fragment's scroll view to its bottom; it is posted after a new
 * timer is added.
 */
package com.baidu.news.offline.timer;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
	final OfflineTimerFragment owner;

	ScrollToBottomTask(OfflineTimerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}

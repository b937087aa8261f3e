/*
 * Contract for the stored timer times and the enable flag. The fragment, its listeners and the
 * receiver each get it by casting the manager singleton.
 */
package com.baidu.news.offline.timer;

import com.baidu.news.base.ManagedService;

import java.util.ArrayList;

public interface TimerStore extends ManagedService {

	void removeTimer(String deletedTimer);

	void saveTimers(final ArrayList<String> timersence, final boolean isOpen);

	void setTimerEnabled(boolean enabled);

	boolean isTimerEnabled();

	boolean isOverLimit(ArrayList<String> timers);

	public ArrayList<String> getTimers();

	void persistTimers(final ArrayList<String> timers);
	
	/**
	 * The receiver requires this to be true before it starts a download.
	 */
	boolean isTimeWithin(String timerString);

	void updateTimers(final ArrayList<String> newTimers);

}

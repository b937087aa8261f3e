/*
 * Lazily builds one shared timer service. The method is synchronized, so concurrent first calls
 * create a single instance, and callers cast the result to TimerStore.
 */
package com.baidu.news.offline.timer;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;
import com.baidu.news.base.ManagedService;

public class OfflineTimerManager extends BaseManager {
	private static ManagedService instance = null;

	public synchronized static ManagedService getInstance() {
		if (instance == null) {
			instance = new OfflineTimerManager2(NewsApplication.getAppContext());
		}

		return instance;
	}
}

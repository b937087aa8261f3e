/*
 * Lazily creates a single NavigateManagerImpl with the application context on the first call and
 * returns it as a ManagedService. The method is synchronized, so concurrent first calls create
 * only one.
 */
package com.baidu.news.nav;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;
import com.baidu.news.base.ManagedService;

/**
 * Provides the shared navigate manager instance.
 */
public class NavigateManagerProvider extends BaseManager {
	private static NavigateManagerImpl instance = null;

	public synchronized static ManagedService getInstance() {
		if (instance == null) {
			instance = new NavigateManagerImpl(NewsApplication.getAppContext());
		}
		return instance;
	}
}

/*
 * Lazily builds one ReadStateStoreImpl with the application context; synchronization makes
 * concurrent first calls share one instance.
 */
package com.baidu.news.readstate;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class ReadStateStoreProvider extends BaseManager {

	private static ReadStateStore instance = null;

	public static synchronized ReadStateStore getInstance() {
		if (instance == null) {
			instance = new ReadStateStoreImpl(NewsApplication.getAppContext());
		}
		return instance;
	}
}

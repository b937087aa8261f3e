/*
 * Creates the single SubscribeServiceImpl with the application context on the first getInstance
 * call, synchronized so concurrent first calls share one instance.
 */
package com.baidu.news.subscribe;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class SubscribeServiceProvider extends BaseManager {

	private static SubscribeService instance = null;

	public synchronized static SubscribeService getInstance() {
		if (instance == null) {
			instance = new SubscribeServiceImpl(NewsApplication
					.getAppContext());
		}
		return instance;
	}
}

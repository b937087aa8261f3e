/*
 * Creates the single BeautyGirlServiceImpl with the application context on the first getInstance
 * call. The method is synchronized so concurrent first calls build only one instance, whose
 * construction reads the database and queues a request.
 */
package com.baidu.news.beauty;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class BeautyGirlServiceProvider extends BaseManager {

	private static BeautyGirlService instance = null;

	public synchronized static BeautyGirlService getInstance() {
		if (instance == null) {
			instance = new BeautyGirlServiceImpl(NewsApplication.getAppContext());
		}
		return instance;
	}
}

/*
 * Lazily builds one shared RadioTopicManagerImpl bound to the application context. The
 * synchronized getInstance prevents two concurrent first calls from each creating one.
 */
package com.baidu.news.radio;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class RadioTopicManagerFactory extends BaseManager{
	
	private static RadioTopicManager instance = null;
	
	
	/**
	 * 获取 类实例
	 */
	public static synchronized RadioTopicManager getInstance() {
		if (instance == null) {
			instance = new RadioTopicManagerImpl(NewsApplication.getAppContext());
		}
		return instance;
	}

}

/*
 * Lazily creates one shared DistrictManagerImpl from the application context; synchronizing
 * getInstance keeps concurrent first calls from building two.
 */
package com.baidu.news.district;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * Singleton holder for DistrictManager.
 */
public class DistrictManagerHolder extends BaseManager
{
	private static DistrictManager instance = null;

	public static synchronized DistrictManager getInstance()
	{
		if (instance == null)
		{
			instance = new DistrictManagerImpl(NewsApplication.getAppContext());
		}
		return instance;
	}
}

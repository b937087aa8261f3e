/*
 * Starts user-model loads for the fragment: register asks the shared UserModelManager to refresh,
 * and unregister asks it to fetch. Both report through one UserModelCallback that posts to this
 * presenter's handler.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.usermodel.UserModelManager;
import com.baidu.news.usermodel.UserModelManagerProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;

public class UserModelPresenter extends BaseNewsLoader{

	public static final String TAG = UserModelPresenter.class.getSimpleName();
	private UserModelManager manager = null;
	private AppPreferences settings = null;
	private boolean loaded = false;
	private com.baidu.news.usermodel.UserModelCallback listener = new UserModelCallback(this);

	protected  UserModelPresenter(Context context, Handler handler){
		super(context, handler);
		manager = UserModelManagerProvider.getInstance();
		settings = AppPreferencesHolder.getInstance();
	}

	public void register(){
		manager.refreshUserModel(listener);
	}
	public void unregister(){
		manager.fetchUserModel(listener);
	}

	/**
	 * The fragment uses this to decide whether the empty-list image appears; it returns
	 * settings.isLeftUserGuideShown().
	 */
	public boolean isNightMode(){
		return settings.isLeftUserGuideShown();
	}



}

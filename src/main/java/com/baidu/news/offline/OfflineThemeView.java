/*
 * Controller for the offline pages that reports the current day or night view mode from the shared
 * app preferences.
 */
package com.baidu.news.offline;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseController;

/**
 * 离线页面主题
 * 
 */
public class OfflineThemeView extends BaseController {

	private AppPreferences settingsManager = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 * @param handler
	 *            Handler
	 */
	protected OfflineThemeView(Context context, Handler handler) {
		super(context, handler);
		settingsManager = AppPreferencesHolder.getInstance();
	}

	/**
	 * 获取栏目主题
	 * 
	 * @return 返回夜间模式还是正常模式
	 */
	public Theme getTheme() {
		// The value is read from preferences on each call, so a theme change is picked up without
		// rebuilding the controller.
		return settingsManager.getViewMode();
	}

}

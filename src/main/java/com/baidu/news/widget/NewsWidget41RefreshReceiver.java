/*
 * When the widget refresh broadcast arrives, starts a cache reload for NewsWidget41Service.
 */
package com.baidu.news.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsWidget41RefreshReceiver extends BroadcastReceiver {
	final NewsWidget41Service service;
	
	NewsWidget41RefreshReceiver(NewsWidget41Service service) {
		super();
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("BAIDU_NEWSWIDGET_REFRESH")) {
			// Creates a new task for each broadcast, because an AsyncTask instance can be executed
			// only once.
			new NewsWidget41LoadTask(service).execute(service.getHeadlineClass());
		}
	}
}

/*
 * A timer task that refreshes NewsWidget41Service's headlines. It reads the cache on the first run
 * or when offline, and otherwise requests fresh news from the source.
 */
package com.baidu.news.widget;

import com.baidu.news.util.AppLog;

import java.util.TimerTask;

//TimerTask子类
//更新news列表定时任务
public final class UpdateNewsTask extends TimerTask {
	
	final NewsWidget41Service service;
	
	public UpdateNewsTask(NewsWidget41Service service) {
		super();
		this.service = service;
	}
	
	@Override
    public void run () {
		AppLog.logDetail(service.tag, "====UpdateNewsTask run");
		if (service.firstLoad) {
            service.loadNewsList();
		} else if (service.isNetworkConnected()) {
	       service.requestNews();
		} else {
	       service.loadNewsList();
		}
	}
}

/*
 * A timer task that moves NewsWidget41Service to its next headline, wrapping back to the first. If
 * the list is empty it reloads the list instead, and it redraws the widget in both cases.
 */
package com.baidu.news.widget;

import com.baidu.news.util.AppLog;

import java.util.TimerTask;

final class PageChangeTask extends TimerTask {//继承了TimerTask
	
	final NewsWidget41Service service;
	
	PageChangeTask(NewsWidget41Service service) {
		super();
		this.service = service;
	}
	
	@Override
	public void run () {
		AppLog.logMessage("==PageChangeTask run, currentPage->" + service.currentIndex);
		if (service.newsList != null && service.newsList.size() > 0) {		
			service.currentIndex++;
			// For example, with 3 items, index 2 becomes 3 and then wraps to 0.
			if (service.currentIndex == service.newsList.size()) {//判断当前页是否已是最后一页
				service.currentIndex = 0;
			}
		} else {
			service.loadNewsList();
		}
		service.updateWidget();
	}
}

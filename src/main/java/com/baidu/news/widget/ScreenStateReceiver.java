/*
 * Cancels NewsWidget41Service's hourly and page timers when the screen turns off.
 */
package com.baidu.news.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//屏幕状态监听
class ScreenStateReceiver extends BroadcastReceiver {
	final NewsWidget41Service service;
	
	ScreenStateReceiver(NewsWidget41Service service) {
		super();
		this.service = service;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
        	if (service.hourlyTimer != null) {
        		service.hourlyTimer.cancel();
            }
            if (service.pageTimer != null) {
            	service.pageTimer.cancel();
            }
        } else {
        	service.startHourlyTimer();
        	service.startPageTimer();
        	service.updateWidget();
        }
    }
}

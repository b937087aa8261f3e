/*
 * Turns message codes into redraws of the NewsWidget41Service widget on the looper thread that
 * created this handler. Code 1 rewinds to the first item, code 3 also requests fresh news when a
 * network is connected, and codes 2 and 4 only redraw.
 */
package com.baidu.news.widget;

import android.os.Handler;
import android.os.Message;

class NewsWidget41Handler extends Handler {
	final NewsWidget41Service service;
	
	NewsWidget41Handler(NewsWidget41Service service) {
		super();
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			service.currentIndex = 0;
			service.updateWidget();
			break;
		case 2:
			service.updateWidget();
			break;       
        case 3:
            service.updateWidget();
            if(service.isNetworkConnected()){
            	service.requestNews();
            }
            break;
        case 4:
            service.updateWidget();
            break;
        default:
            break;
		}
	}
}

/*
 * Maps message codes to widget redraws for NewsWidget42Service, always with the refresh spinner
 * hidden. Code 1 returns to page 1, code 2 also shows a short network-error toast, code 3 also
 * fetches news when a network is available, and code 4 only redraws.
 */
package com.baidu.news.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.newsgov.R;

class NewsWidget42Handler extends Handler {
	final NewsWidget42Service service;
	
	NewsWidget42Handler(NewsWidget42Service service) {
		super();
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			service.currentPage = 1;
			service.updateWidget(false);
			break;
		case 2:
			Toast.makeText(service,
				service.getString(R.string.network_exception), Toast.LENGTH_SHORT).show();
			service.updateWidget(false);
			break;       
        case 3:
            service.updateWidget(false);
            if(service.isNetworkAvailable()){
            	service.fetchNews();
            }
            break;
        case 4:
            service.updateWidget(false);
            break;
        default:
            break;
		}
	}
}

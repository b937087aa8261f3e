/*
 * Passes a successful upload reply, together with the city captured when the request was made, to
 * handleUploadResponse. Any exception or error it throws becomes an IOException sent to
 * onUploadError.
 */
package com.baidu.news.ui;

import java.io.IOException;
import com.android.volley.Response;

class LocationResponseListener implements Response.Listener<String> {
	final LocationController controller;
	private final String cityName;
    LocationResponseListener(LocationController locationController, String cityName) {
		controller = locationController;
		this.cityName = cityName;
	}

	@Override
	public void onResponse(String response) {
		// 处理json数据
		// 错误码为0，获取成功，其他失败
		try {
			controller.handleUploadResponse(cityName, response, controller.uploadCallback);
		} catch (Throwable e) {
	        if(e instanceof Exception) {
                if (controller.uploadCallback != null) {
                    controller.uploadCallback.onUploadError(new IOException());
                }
            } else {
                if (controller.uploadCallback != null) {
                    controller.uploadCallback.onUploadError(new IOException());
                }
            }

        }
		
	}
}

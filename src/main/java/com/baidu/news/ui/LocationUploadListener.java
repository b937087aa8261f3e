/*
 * Applies upload results. On success it stores the returned id and name, logs the full location
 * record and posts message 1 to the controller's handler; on failure it posts message 2.
 */
package com.baidu.news.ui;

import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.location.UploadCallback;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

 class LocationUploadListener implements UploadCallback {
	final LocationController controller;
    LocationUploadListener(LocationController locationController) {
		controller = locationController;
	}

	@Override
	public void onUploadSuccess(String localid, String localName) {

        String location_id= Utils.getPreference(controller.context, "location_id");
        // The first success fills location_id and location_displayName; later successes leave them
        // as they are and only refresh the log_ pair.
        if(location_id==null||location_id.equals(""))
        {
            Utils.putPreference(controller.context, "location_id", localid);
            Utils.putPreference(controller.context, "location_displayName", localName);
        }
        Utils.putPreference(controller.context, "log_location_id", localid);
        Utils.putPreference(controller.context, "log_location_displayName", localName);
        // 日志记录
        LogServiceHolder.getInstance().recordFull(
            Utils.getDeviceMacId(NewsApplication.getInstance()),
            System.currentTimeMillis() + "",
            localid,localName, controller.getLogProvince(),controller.getLogCity(),controller.getLogCounty(),
                Utils.getPreference(controller.context, "circle"),
                Utils.getPreference(controller.context, "longitude"),
                Utils.getPreference(controller.context, "latitude"),
            "5");

		// The message object is a two-element list, id then name, for whatever handles what=1.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(localid);
		params.add(localName);
		if (controller.handler != null) {
			// 1: location uploaded
			controller.handler
					.sendMessage(controller.handler.obtainMessage(1,
							params));
		}
   }

	@Override
	public void onUploadError(Exception e) {
		// Failures carry no object, so the handler gets what=2 alone; with no handler set, both
		// outcomes are dropped.
		if (controller.handler != null) {
			// 2: location upload failed
			controller.handler.sendMessage(controller.handler
					.obtainMessage(2));
		}
	}
}

/*
 * Forwards any Volley error from a location upload to the controller's uploadCallback, and does
 * nothing when that callback is null.
 */
package com.baidu.news.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LocationErrorListener implements Response.ErrorListener {
	final LocationController controller;
    LocationErrorListener(LocationController locationController) {
		controller = locationController;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (controller.uploadCallback != null) {
			controller.uploadCallback.onUploadError(error);
		}

    }
}

package com.baidu.news.ui;

class LocationErrorListener implements com.a.a.s {
	final LocationController controller;
    LocationErrorListener(LocationController locationController) {
		controller = locationController;
	}

	@Override
	public void a(com.a.a.y error) {
		// Passes the request error through unchanged; with no callback it is ignored.
		if (controller.uploadCallback != null) {
			controller.uploadCallback.onUploadError(error);
		}

    }
}

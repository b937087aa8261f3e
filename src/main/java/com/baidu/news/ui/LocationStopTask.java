/*
 * Runnable posted by requestLocation that calls the location client's b() one second after the
 * request.
 */
package com.baidu.news.ui;

class LocationStopTask implements Runnable {
	final LocationController controller;
    LocationStopTask(LocationController locationController) {
		controller = locationController;
	}

    @Override
    public void run() {
        controller.locationClient.b();
    }
}

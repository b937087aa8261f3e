/*
 * Handles each location result. It saves the province, city and county names plus the values under
 * the longitude, latitude, circle and coor_type keys to preferences, then uploads the three names.
 */
package com.baidu.news.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.news.util.Utils;

/* 接收定位结果，保存后上传. */
 class LocationReceiveListener implements BDLocationListener {
	final LocationController controller;
    LocationReceiveListener(LocationController locationController) {
		controller = locationController;
	}

    @Override
    public void onReceiveLocation(BDLocation location) {
        // All three names must be non-null, otherwise nothing is saved or uploaded and the
        // previously stored values stay in place.
        if (location == null ||
                location.g() == null ||
                location.h() == null ||
                location.i() == null)
            return;

        Utils.putPreference(
                controller.context,
                "log_province_location",
                location.g());
        Utils.putPreference(
                controller.context,
                "log_city_location",
                location.h());
        Utils.putPreference(
                controller.context,
                "log_county_location",
                location.i());
        // Numeric values are turned into strings by concatenation before storing.
        Utils.putPreference(
                controller.context,
                "longitude",
                location.b()+"");
        Utils.putPreference(
                controller.context,
                "latitude",
                location.a()+"");
        Utils.putPreference(
                controller.context,
                "circle",
                location.j());
        Utils.putPreference(
                controller.context,
                "coor_type",
                location.d());
        // The upload starts after the saves, so getLogProvince, getLogCity and getLogCounty
        // already return the new names when the upload reply is logged.
        controller.uploadLocation(
                location.g(), location.h(), location.i());
    }

    @Override
    public void onReceivePoi(BDLocation poi) {
        // nothing to do
    }
}

/*
 * Applies city search, reload and filter results to ChooseCityActivity on the thread that created
 * the handler, choosing the action by message code.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.city.City;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class CityHandler extends Handler {
	
	final ChooseCityActivity activity;
	
	CityHandler(ChooseCityActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0: // 检索
        	// Reads the box when the message runs, not when it was queued, and searches only
        	// non-blank keywords.
        	String keyword = activity.searchEditText.getText().toString();
	        if (ChooseCityActivity.isNotBlank(keyword)) {
	        	activity.cityLoader.searchCities(keyword);
	        }
        	break;
        case 2: // 刷新
            ArrayList refreshProvince = (ArrayList) msg.obj;
            // An empty reload result leaves the current provinces and list untouched.
            if (refreshProvince.size() > 0) {
                AppLog.logMessage("msg refresh complete size = " + refreshProvince.size());
                activity.provinces.clear();
                activity.provinces.addAll(refreshProvince);
                activity.loadCityData();
                activity.cityAdapter.notifyDataSetChanged();
            }
            break;
        case 201409181: // 过滤结果
        	// Filtered cities arrive as the items of a ChannelGroup; a null list just leaves the
        	// filtered results cleared.
        	ArrayList<City> filteredCities = ((ChannelGroup) msg.obj).items;
        	activity.filteredCityList.clear();
        	if (filteredCities != null) {
        		for (int i = 0; i < filteredCities.size(); i++) {
            		City city = filteredCities.get(i);
            		activity.filteredCityList.add(city);
            	}
        	}
        	// With no matches the adapter falls back to the full city list instead of showing
        	// nothing.
        	if (activity.filteredCityList.size() > 0) {
        		activity.cityAdapter.setItems(activity.filteredCityList);
        	} else {
        		activity.cityAdapter.setItems(activity.cityList);
        	}
            activity.cityAdapter.notifyDataSetChanged();
            break;
        case 201409182: // 过滤失败
    		// A failed filter likewise restores the full list.
    		activity.cityAdapter.setItems(activity.cityList);
            activity.cityAdapter.notifyDataSetChanged();
        	break;
        default:
            break;
        }
    }
}

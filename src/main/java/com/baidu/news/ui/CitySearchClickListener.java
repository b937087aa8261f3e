/*
 * Handles the search button. When the typed, trimmed name is in the activity's name map, it stores
 * that city as the location, adds it to the recent cities and notifies the activity. An unknown or
 * empty name only closes the screen.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.news.city.City;
import com.baidu.news.city.RecentCities;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.Utils;

class CitySearchClickListener implements View.OnClickListener {
    final ChooseCityActivity activity;

	CitySearchClickListener(ChooseCityActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String cityName = activity.searchEditText.getText().toString().trim();
		if (cityName != null) {
			String cityId = activity.nameMap.get(cityName);
			if (cityId != null && cityId.length() > 0) {
				String preID = Utils.getPreference(activity, "location_id");
				// The change flag is set when nothing was stored, or when the new id does not end
				// with the stored one.
				if (preID == null || !cityId.endsWith(preID)) {
					AppPreferencesHolder.getInstance().setUserInfoChangeId(true);
				}
				Utils.putPreference(activity, "location_id", cityId);
				Utils.putPreference(activity, "location_displayName", cityName);
				Intent data = new Intent();
				data.putExtra("displayName", cityName);
				data.putExtra("districtId", cityId);
				RecentCities.saveRecent(new City(cityId, cityName, false));
				activity.notifyCityChanged();
				return;
			}
		}

		activity.finishWithAnimation();
	}
}

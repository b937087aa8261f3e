/*
 * Handles taps in ChooseCityActivity's city list. It reads either the filtered search results or
 * the full list, depending on the activity's searching flag. A city with more levels opens a child
 * screen, unless it is one of the fixed hot cities in reading mode. Any other city is either
 * returned to a reading caller, or selected in the activity and logged with a tag naming where it
 * was picked.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.news.city.City;
import com.baidu.newsgov.R;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseCityActivity activity;
    CityItemClickListener(final ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            int position, final long id) {
        City city = null;
        if (activity.searching) {
            // Guards against a tap position past the end of the filtered list. In that case city
            // stays null and the tap is ignored.
            if (activity.filteredCityList != null
                    && activity.filteredCityList.size() > 0
                    && position <= activity.filteredCityList.size() - 1) {
                city = activity.filteredCityList.get(position);
            }
        } else {
            city = activity.cityList.get(position);
        }
        if (city != null) {
            if (city != null && city.hasMore && !isHotCity(city)) {
                openChildList(city);
            } else {
                if (activity.fromReading) {
                    finishWithCity(city);
                } else {
                    activity.selectCity(city);

                    // where the city was picked from
                    String from = null;
                    String keyword = activity.citySearchEdit.getText().toString();
                    // A non-empty search box means the pick came from search, whatever the row.
                    if (keyword.length() > 0) {
                        from = "search";
                    } else {
                        // Row tags apply only when the adapter holds the very same cityList
                        // object. Row 1 is autoloc. When there are recent cities, rows 3 through
                        // recentCities.size()+2 are popular; with 3 recent cities that is rows 3,
                        // 4 and 5. Every other row is letterlist. If the adapter shows another
                        // list, from stays null.
                        if (activity.cityAdapter.getItems() == activity.cityList) {
                            if (position == 1) {
                                from = "autoloc";
                            } else if (activity.recentCities.size() > 0
                                    && position > 2
                                    && position < activity.recentCities.size() + 3) {
                                from = "popular";
                            } else {
                                from = "letterlist";
                            }
                        }
                    }

                    activity.settingsManager.setTriple(city.id, city.name, from);
                }
            }
        }
    }

    private void finishWithCity(City city) {
        Intent data = new Intent();
        data.putExtra("result_city_id", city.id);
        data.putExtra("result_city_name", city.name);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finishWithAnimation();
    }

    private boolean isHotCity(City city) {
        if(activity.fromReading)
        {
            // Only in reading mode, four fixed ids count as hot. city.id must parse as an int
            // here, or Integer.valueOf throws NumberFormatException.
            switch (Integer.valueOf(city.id))
            {
                case 1 :
                case 125 :
                case 2354 :
                case 6425 :
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    private void openChildList(City city) {
        Intent it = new Intent(activity.application,
                ChooseCityEnterActivity.class);
        Bundle bd = new Bundle();
        bd.putString("id", city.id);
        bd.putString("name", city.name);
        // The reading flag travels to the child screen under the key from_reading.
        bd.putBoolean("from_reading", activity.fromReading);
        it.putExtra("parent_city", bd);
        activity.startActivityForResult(it, 9231);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}

/*
 * Applies city-list results with message code 2 from CityListCallback to a ChooseCityFragment, on
 * the handler's thread. Other codes, including errors, are ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.city.City;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class ChooseCityHandler extends Handler {
    final ChooseCityFragment fragment;

    ChooseCityHandler(ChooseCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 2: {
                ArrayList<City> result = (ArrayList<City>) msg.obj;
                // An empty result leaves the current rows untouched. Otherwise the rows are
                // rebuilt, with currentCity first unless the fragment is in select mode.
                if (result.size() > 0) {
                    AppLog.logMessage("msg refresh complete size = " + result.size());
                    fragment.cities.clear();
                    if (!fragment.selectMode)
                        fragment.cities.add(fragment.currentCity);
                    fragment.cities.addAll(result);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }
}

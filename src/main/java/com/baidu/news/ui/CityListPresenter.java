/*
 * Fetches city lists and search results for the city screens and reports them to the handler
 * passed in, through CityListCallback and CitySearchCallback. The loading flag is set when a list
 * load starts and cleared by the callback.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogService;
import com.baidu.news.city.City;
import com.baidu.news.city.CityCallback;
import com.baidu.news.city.CityService;
import com.baidu.news.city.CityServiceProvider;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;

import java.util.ArrayList;

public class CityListPresenter extends BaseController {
    // data fetch
    private CityService cityService = null;
    // user theme
    private AppPreferences themeManager = null;
    // user behavior
    private LogService logService = null;

    boolean loading = false;

    private CityCallback listCallback = new CityListCallback(this);

    String searchKeyword = null;
    private ChannelCallback searchCallback = new CitySearchCallback(this);

    public CityListPresenter(Context context, Handler handler) {
        super(context, handler);
        cityService = CityServiceProvider.getInstance();
        themeManager = AppPreferencesHolder.getInstance();
    }

    public Theme getTheme() {
        return themeManager.getViewMode();
    }

    public boolean loadCities(String cityId, ArrayList<City> cityList) {
        boolean loaded = false;
        // The list is cleared first, so the size check always takes the load branch. Each call
        // therefore starts loadAreaConf and returns false, and the results arrive later through
        // listCallback.
        cityList.clear();
        if (cityList.size() == 0) {
            cityService.loadAreaConf(cityId, listCallback, true);
            loading = true;
        } else {
            loading = false;
            loaded = true;
        }

        return loaded;
    }

    public boolean searchCities(String keyword) {
        boolean submitted = cityService.submitRequest(searchCallback, keyword);
        // The keyword is recorded only when the request was accepted. CitySearchCallback drops
        // replies for any other keyword, so only the latest submitted search reaches the handler.
        if (submitted) {
            searchKeyword = keyword;
        }

        return submitted;
    }
}

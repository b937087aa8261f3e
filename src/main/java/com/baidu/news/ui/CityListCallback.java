/*
 * Relays CityService results to the presenter's handler. It clears the loading flag first, then
 * sends code 2 with the city list on success, or code 1 with the error.
 */
package com.baidu.news.ui;

import com.baidu.news.city.City;
import com.baidu.news.city.CityCallback;

import java.util.ArrayList;

class CityListCallback implements CityCallback {
    final CityListPresenter owner;

    CityListCallback(CityListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ArrayList<City> result) {
        owner.loading = false;
        owner.handler.sendMessage(owner.handler.obtainMessage(
                2, result));
    }

    @Override
    public void onError(Throwable err) {
        owner.loading = false;
        owner.handler.sendMessage(owner.handler.obtainMessage(
                1, err));
    }
}

/*
 * Forwards search results to the presenter's handler only when their title equals the presenter's
 * latest searchKeyword, so replies to older searches are dropped. Results are wrapped in a
 * ChannelGroup, and errors are sent with a separate code.
 */
package com.baidu.news.ui;

import com.baidu.news.city.City;

import java.util.ArrayList;

class CitySearchCallback implements ChannelCallback {
    final CityListPresenter owner;

    CitySearchCallback(CityListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemsLoaded(String title, ArrayList<City> result) {
        if (title.equals(owner.searchKeyword)) {
            ChannelGroup data = new ChannelGroup(title, result);
            owner.handler.sendMessage(owner.handler.obtainMessage(
                    201409181, data));
        }
    }

    @Override
    public void onError(String title, Throwable error) {
        if (title.equals(owner.searchKeyword)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(
                    201409182, error));
        }
    }
}

package com.baidu.news.city;

import com.a.a.s;
import com.a.a.y;
import com.baidu.news.ui.ChannelCallback;

/**
 * Forwards network errors to the channel callback, tagged with the requested city id.
 */
class CityErrorListener implements s {

    final CityServiceImpl outer;
    private final ChannelCallback view;
    private final String cityId;

    CityErrorListener(CityServiceImpl cityservice, ChannelCallback cb, String cityId) {
        outer = cityservice;
        view = cb;
        this.cityId = cityId;
    }

    @Override
    public void a(y networkerror) {
        view.onError(cityId, networkerror);
    }

}

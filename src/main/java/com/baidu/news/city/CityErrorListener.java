/*
 * Forwards a failed city suggestion request to the channel view's onError, tagged with the city id
 * captured when the listener was built, so the view knows which city failed.
 */
package com.baidu.news.city;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.ui.ChannelCallback;

class CityErrorListener implements Response.ErrorListener {

    final CityServiceImpl outer;
    private final ChannelCallback view;
    private final String cityId;

    CityErrorListener(CityServiceImpl cityservice, ChannelCallback cb, String cityId) {
        outer = cityservice;
        view = cb;
        this.cityId = cityId;
    }

    @Override
    public void onErrorResponse(VolleyError networkerror) {
        view.onError(cityId, networkerror);
    }

}

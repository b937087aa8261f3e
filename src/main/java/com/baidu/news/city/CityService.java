/*
 * Declares the two city network calls: loading an area configuration and submitting a city
 * suggestion request for a channel view.
 */
package com.baidu.news.city;

import com.baidu.news.base.ManagedService;
import com.baidu.news.ui.ChannelCallback;

public interface CityService extends ManagedService {

    public void loadAreaConf(String cityName, CityCallback cityCallback, boolean isRequestedManually);

    boolean submitRequest(ChannelCallback cb, String cityId);
}

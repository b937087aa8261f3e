/*
 * Builds a GET for the hotwordnews endpoint, appending the current network type directly to the
 * URL as the wf query param.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;
import com.android.volley.Response;

public class HotWordNewsRequest extends StringRequest {
    public HotWordNewsRequest(int buttontype,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        url = EnvironmentConfig.appApiUrl + "hotwordnews?wf=" + Utils.getNetworkType();
    }
}

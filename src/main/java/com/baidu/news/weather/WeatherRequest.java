/*
 * Builds the request for the "weather" endpoint under EnvironmentConfig.appApiUrl. The query
 * carries the location name, the location id and the device cuid. The URL is stored in the url
 * field inherited from HighPriorityRequest.
 */
package com.baidu.news.weather;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherRequest extends HighPriorityRequest {

    public WeatherRequest(String locationId,
            String locationName,
            Response.Listener<String> mResponseListener,
            Response.ErrorListener mErrorListener) {

        super(0, mResponseListener, mErrorListener);
        String encodeLocationName = null;
        // Tries UTF-8 first and falls back to the deprecated platform-default encoder. A null
        // locationName throws in both branches, so the constructor fails.
        try {
            encodeLocationName = URLEncoder.encode(locationName, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            encodeLocationName = URLEncoder.encode(locationName);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("city", encodeLocationName));
        params.add(new BasicNameValuePair("id", locationId));
        // The cuid is read from the application context, so it does not depend on the caller's
        // Context.
        params.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext())));
        String urlparams = ParamUtils.toQueryString(params);
        this.url = EnvironmentConfig.appApiUrl + "weather?" + urlparams;
    }

}

/*
 * Builds a high-priority GET request for one city's area configuration and hands the caller's
 * success and error listeners straight to the base request.
 */
package com.baidu.news.city;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AreaConfRequest extends HighPriorityRequest {

    public AreaConfRequest(String cityName, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        super(Method.GET, successListener, errorListener);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", cityName));
        // The city name is the only query parameter, sent as id and appended to the app API base
        // URL after getareaconf?.
        url = EnvironmentConfig.appApiUrl + "getareaconf?" + ParamUtils.toQueryString(list);
    }

}

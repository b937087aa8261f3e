/*
 * GET request that fetches pushed news by id: nid goes into the query string, and the type chooses
 * one of two endpoints on the app API base URL.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class PushNewsRequest extends StringRequest {
    public PushNewsRequest(String nid, int type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("nid", nid));

        // Type 0 selects getpushnews; any other value, such as 1, selects getsinglepush.
        if (type == 0)
            url = EnvironmentConfig.appApiUrl + "getpushnews?" + ParamUtils.buildQuery(params);
        else
            url = EnvironmentConfig.appApiUrl + "getsinglepush?" + ParamUtils.buildQuery(params);
    }
}

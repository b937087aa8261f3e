/*
 * Builds a GET request to the "sourceclasslist" endpoint with the query parameters cuid, os, ver
 * and mid. getClassListUrl returns the md5 digest of the base URL alone. That digest does not
 * depend on the per-device parameters, and it differs from a digest of the full URL that the
 * constructor builds.
 */
package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取新闻源列表Http请求
 * 
 */
public class SourceClassListRequest extends HighPriorityRequest {
    private final static String TAG = SourceClassListRequest.class.getName();

    public SourceClassListRequest(Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, responseListener, errorListener);
        List<NameValuePair> transParams = new ArrayList<NameValuePair>();
        transParams.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getAppContext())));
        transParams.add(new BasicNameValuePair("os", "android"));
        transParams.add(new BasicNameValuePair("ver", "4"));
        transParams.add(new BasicNameValuePair("mid", Utils.getDeviceMacId(NewsApplication.getAppContext())));
        // ParamUtils.toQueryString joins the parameters in the order they were added (cuid, os,
        // ver, mid), after the "?" that is already in the path.
        url = EnvironmentConfig.appApiUrl + "sourceclasslist?" + ParamUtils.toQueryString(transParams);
    }

    /**
     * Only the base URL with its trailing "?" is hashed, so every device gets the same value.
     */
    public static String getClassListUrl() {
        String url = EnvironmentConfig.appApiUrl + "sourceclasslist?";
        return Utils.md5(url);
    }
}

/*
 * Builds a GET request to the "sourcelist" endpoint for one classid, with the parameters os, ver,
 * cuid and classid, and keeps the md5 digest of the full URL. Because the digest covers the query
 * string, it differs for each classid and each cuid.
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
public class SourceListRequest extends HighPriorityRequest {
    private final static String TAG = SourceListRequest.class.getName();
    /**
     * Digest of the complete url. It is set once in the constructor and returned by getSignedUrl.
     */
    private String signedUrl = null;

    public SourceListRequest(String classid, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, responseListener, errorListener);
        List<NameValuePair> transParams = new ArrayList<NameValuePair>();
        transParams.add(new BasicNameValuePair("os", "android"));
        transParams.add(new BasicNameValuePair("ver", "4"));
        transParams.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getAppContext())));
        transParams.add(new BasicNameValuePair("classid", classid));
        String baseUrl = EnvironmentConfig.appApiUrl + "sourcelist?";
        url = baseUrl + ParamUtils.toQueryString(transParams);
        // The digest is taken after url is assembled, so any change to the parameters changes this
        // value.
        signedUrl = Utils.md5(url);
    }

    public String getSignedUrl() {
        return signedUrl;
    }
}

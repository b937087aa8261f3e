/*
 * Builds a GET request to the "suggestion" endpoint with the keyword as "wd" and ver, and logs the
 * resulting URL.
 */
package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SuggestionRequest2 extends StringRequest {
    public SuggestionRequest2(String keyword, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(Method.GET, responseListener, errorListener);
        List<NameValuePair> transParams = new ArrayList<NameValuePair>();
        // The keyword passes through Utils.urlEncode before it is added to the parameter list.
        transParams.add(new BasicNameValuePair("wd", Utils.urlEncode(keyword)));
        transParams.add(new BasicNameValuePair("ver", "4"));
        url = EnvironmentConfig.appApiUrl + "suggestion?" + ParamUtils.toQueryString(transParams);
        // Logs the full URL, keyword included, through AppLog.logDetail with an empty tag.
        AppLog.logDetail("", "SuggestionRequest url=" + url);
    }
}

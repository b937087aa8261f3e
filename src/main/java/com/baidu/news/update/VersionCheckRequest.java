/*
 * Builds a low-priority Volley request to the app API's versioncheck endpoint, sending the given
 * version and OS plus the install channel as query parameters.
 */
package com.baidu.news.update;

import com.android.volley.Response;
import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.LowPriorityRequest;
import com.baidu.news.util.ChannelManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VersionCheckRequest extends LowPriorityRequest {
    public VersionCheckRequest(String version, String os,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The URL is assigned after the query string is built below.
        super(0, listener, errorListener);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sv", version));

        params.add(new BasicNameValuePair("os", os));

        // The channel comes from the application context, not from a caller argument.
        params.add(new BasicNameValuePair("ch", ChannelManager.getInstance(
                NewsApplication.getAppContext()).getChannel()));

        url = EnvironmentConfig.appApiUrl + "versioncheck?" + ParamUtils.toQueryString(params);
    }
}

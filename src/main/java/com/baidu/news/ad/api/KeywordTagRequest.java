/*
 * Builds a GET for getkeywordtag, asking for the tags that match one keyword, with protocol
 * version 3.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class KeywordTagRequest extends StringRequest {
    public KeywordTagRequest(String name, Response.Listener<String> listener
            , Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The keyword is URL-encoded here before being handed to ParamUtils.buildQuery with the
        // version param.
        nameValuePairs.add(new BasicNameValuePair("keyword", Utils
                .urlEncode(name)));
        nameValuePairs.add(new BasicNameValuePair("ver", "3"));

        url = EnvironmentConfig.appApiUrl + "getkeywordtag?"
                + ParamUtils.buildQuery(nameValuePairs);
    }
}

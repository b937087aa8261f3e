/*
 * Builds a high-priority GET request to the medianewslist endpoint, which lists news for a media
 * type and subtype. The constructor hands off to setParams, which puts the query parameters in
 * order and assigns the inherited url.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;
import com.baidu.http.ParamUtils;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MediaNewsListRequest extends HighPriorityRequest {
    public MediaNewsListRequest(String type, String subtye, int An, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        // ln is fixed at 200 on this path, and the caller's An goes out as the an parameter.
        setParams(type, subtye, 200, An);
    }

    private void setParams(String type, String subtye, int Ln, int An) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("subtype", Utils.urlEncode(subtye)));
        params.add(new BasicNameValuePair("ln", "" + Ln));
        params.add(new BasicNameValuePair("an", "" + An));
        // wf is 0 only when type is exactly radio and 1 for every other value, null included,
        // because equals is called on the literal.
        String wf = ("radio".equals(type)) ? "0" : "1";
        params.add(new BasicNameValuePair("wf", wf));
        params.add(new BasicNameValuePair("pd", "newsgov"));
        params.add(new BasicNameValuePair("platform", "andriod"));
        params.add(new BasicNameValuePair("ver", "1"));
        url = EnvironmentConfig.APP_API_URL + "medianewslist" + "?" + ParamUtils.buildQuery(params);
    }
}

/*
 * Builds a request for getrecommendtag with the device id from Utils.getDeviceMacId, the tag name,
 * type and count all placed in the URL query string at construction, so later changes to those
 * inputs do not reach the request.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class RecommendTagRequest extends StringRequest {
    public RecommendTagRequest(String name, String type, int count,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("mid", Utils
                .getDeviceMacId(NewsApplication.getAppContext())));
        // The name is URL-encoded before being passed to buildQuery; count is turned into decimal
        // text.
        nameValuePairs.add(new BasicNameValuePair("name", Utils
                .urlEncode(name)));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("count", "" + count));
        url = EnvironmentConfig.appApiUrl + "getrecommendtag?"
                + ParamUtils.buildQuery(nameValuePairs);
    }
}

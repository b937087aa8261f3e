/*
 * Builds a GET for getrecommendlist that asks for a number of items of a given type related to one
 * id, identifying the device through Utils.getDeviceMacId, and logs the final URL.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class RecommendListRequest extends StringRequest {
    public RecommendListRequest(String type, int count, String id,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("mid", Utils
                .getDeviceMacId(NewsApplication.getAppContext())));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("count", "" + count));
        // Only id is URL-encoded before buildQuery; type is sent as given and count as decimal
        // text, e.g. 10 gives count=10.
        nameValuePairs.add(new BasicNameValuePair("id", Utils.urlEncode(id)));
        // Protocol version 5 is fixed for this endpoint.
        nameValuePairs.add(new BasicNameValuePair("ver", "5"));
        url = EnvironmentConfig.appApiUrl + "getrecommendlist?"
                + ParamUtils.buildQuery(nameValuePairs);
        AppLog.logDetail("GetRecommendListRequest", "GetRecommendListRequest=" + url);
    }
}

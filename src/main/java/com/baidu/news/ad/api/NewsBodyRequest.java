/*
 * Builds a high-priority GET for getnewsbody, fetching one news item's body by its nid and source,
 * with both values placed in the query string at construction.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class NewsBodyRequest extends HighPriorityRequest {
    public NewsBodyRequest(String nid, String from, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Unlike the keyword requests, nid and from go to ParamUtils.buildQuery without a
        // Utils.urlEncode call first.
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        nameValuePairs.add(new BasicNameValuePair("from", from));
        url = EnvironmentConfig.appApiUrl + "getnewsbody?" + ParamUtils.buildQuery(nameValuePairs);
    }
}

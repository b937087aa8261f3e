/*
 * Builds a high-priority GET request to the getbodyinfo endpoint for one news item, identified by
 * nid and a from value, with ver pinned to 4. The encoded query is joined onto the API base URL
 * and stored in the inherited url.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.http.ParamUtils;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewsBodyInfoRequest extends HighPriorityRequest {

    public NewsBodyInfoRequest(String nid, String from, Response.Listener<String> rspListener, Response.ErrorListener errListener) {
        super(Method.GET, rspListener, errListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("nid", nid));
        params.add(new BasicNameValuePair("from", from));
        params.add(new BasicNameValuePair("ver", "4"));
        url = EnvironmentConfig.APP_API_URL + "getbodyinfo" + "?" + ParamUtils.buildQuery(params);
    }
}

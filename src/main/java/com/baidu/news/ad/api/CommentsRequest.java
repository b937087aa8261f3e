/*
 * Builds a GET request for one page of a news item's comments, with every option encoded into the
 * query string at construction.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.model.SortOrder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class CommentsRequest extends StringRequest {
    public CommentsRequest(String ts, String nid, SortOrder order,
            String from_tag, String from, int pageNo,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("nid", nid));
        // Only SortOrder.TIME maps to time; every other value, including null, is sent as hot.
        nameValuePairs.add(new BasicNameValuePair("order", order == SortOrder.TIME ? "time"
                : "hot"));
        nameValuePairs.add(new BasicNameValuePair("from", from));
        nameValuePairs.add(new BasicNameValuePair("ts", ts));
        // The page number is sent as decimal text, e.g. pageNo 2 gives pn=2.
        nameValuePairs.add(new BasicNameValuePair("pn", "" + pageNo));
        nameValuePairs.add(new BasicNameValuePair("ver", "3"));
        url = EnvironmentConfig.appApiUrl + "getcomments?"
                + ParamUtils.buildQuery(nameValuePairs);
    }
}

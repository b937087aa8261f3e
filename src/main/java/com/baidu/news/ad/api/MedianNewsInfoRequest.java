/*
 * Builds a high-priority GET for medianewsinfo; the two constructors take the news ids either as a
 * list or as one prepared string, and both feed the same private helper so the query params stay
 * identical.
 */
package com.baidu.news.ad.api;

import com.baidu.http.ParamUtils;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.TopicNewsUtil;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.android.volley.Response;

public class MedianNewsInfoRequest extends HighPriorityRequest {
    public MedianNewsInfoRequest(String type, String subtype, List<String> nids
            , Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The list form is collapsed by TopicNewsUtil.joinNonEmpty before taking the same path as
        // the string constructor.
        addParams(nameValuePairs, type, subtype, TopicNewsUtil.joinNonEmpty(nids));

        url = EnvironmentConfig.appApiUrl + "medianewsinfo?" + ParamUtils.buildQuery(nameValuePairs);
    }

    public MedianNewsInfoRequest(String type, String subtype, String nids
            , Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        addParams(nameValuePairs, type, subtype, nids);

        url = EnvironmentConfig.appApiUrl + "medianewsinfo?" + ParamUtils.buildQuery(nameValuePairs);
    }

    /**
     * Appends the six query params in a fixed order; subtype and nids are URL-encoded here, type
     * is passed as given, and pd, platform and ver are constants.
     */
    private void addParams(List<NameValuePair> nameValuePairs, String type, String subtype, String nids) {
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("subtype", Utils.urlEncode(subtype)));
        nameValuePairs.add(new BasicNameValuePair("nids", Utils.urlEncode(nids)));
        nameValuePairs.add(new BasicNameValuePair("pd", "newsgov"));
        nameValuePairs.add(new BasicNameValuePair("platform", "andriod"));
        nameValuePairs.add(new BasicNameValuePair("ver", "1"));
    }
}

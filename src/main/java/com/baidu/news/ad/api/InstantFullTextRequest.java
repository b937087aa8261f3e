/*
 * Builds a high-priority GET request that asks the instantfulltext endpoint of the app API for the
 * full text behind the page URL it is given. The device cuid is added to the query, and the reply
 * reaches the caller as a string through the Volley listeners.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;
import com.baidu.http.ParamUtils;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class InstantFullTextRequest extends HighPriorityRequest {
    private static final String TAG = InstantFullTextRequest.class.getName();

    public InstantFullTextRequest(String surl, Response.Listener<String> rspListener, Response.ErrorListener errListener) {
        super(Method.GET, rspListener, errListener);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("url", surl));
        params.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext())));
        // The query is joined straight onto the base API URL, so that base must end where an
        // endpoint name can follow.
        url = EnvironmentConfig.APP_API_URL + "instantfulltext" + "?" + ParamUtils.buildQuery(params);
    }

}

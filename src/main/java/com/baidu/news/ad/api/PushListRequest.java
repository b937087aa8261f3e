/*
 * Builds a GET request to the getpushlist endpoint with a count rn, a time value and the device
 * cuid. It extends StringRequest rather than HighPriorityRequest.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;
import com.baidu.http.ParamUtils;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushListRequest extends StringRequest {
    private static final String TAG = PushListRequest.class.getSimpleName();

    public PushListRequest(int rn, String ts, int navid, boolean isGbkCode, Response.Listener<String> rspListener, Response.ErrorListener errListener) {
        super(Method.GET, rspListener, errListener);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rn", new StringBuilder().append(rn).toString()));

        params.add(new BasicNameValuePair("time", ts));

        // Whatever the local name says, this value depends only on isGbkCode: 1 when true, 0 when
        // false.
        String networkType = isGbkCode ? "1" : "0";
        params.add(new BasicNameValuePair("wf", networkType));
        params.add(new BasicNameValuePair("cuid", Utils.getCuid(NewsApplication.getAppContext())));
        url = EnvironmentConfig.APP_API_URL + "getpushlist" + "?" + ParamUtils.buildQuery(params);
    }
}

/*
 * Builds a POST request to the "subscribenewslist" endpoint. All values go in through addParam,
 * and the url itself carries no query string. installmentid is sent only when it is non-empty. wf
 * is "1" on wifi, otherwise the value of Utils.getNetworkType().
 */
package com.baidu.news.ad.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

/**
 * 获取专栏新闻数据请求
 */
public class SubscribeNewsListRequest extends HighPriorityRequest {
    private final static String TAG = SubscribeNewsListRequest.class.getName();

    public SubscribeNewsListRequest(String sourceid, String installmentid, int offset, int number, String ts,
            Response.Listener<String> responseListener, Response.ErrorListener errorListener, boolean isWifi, String from) {
        super(Method.POST, responseListener, errorListener);
        addParam("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext()));
        addParam("os", "android");
        addParam("ver", "3");
        addParam("sourceid", sourceid);
        // An empty or null installmentid leaves the parameter out entirely instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(installmentid)) {
            addParam("installmentid", installmentid);
        }
        // offset is sent as "ln" and number as "an", both as decimal strings. Offset 20 with
        // number 10 gives ln=20 and an=10.
        addParam("ln", String.valueOf(offset));
        addParam("an", String.valueOf(number));
        if (isWifi) {
            addParam("wf", "1");
        } else {
            addParam("wf", Utils.getNetworkType());
        }
        addParam("ts", ts);
        addParam("from", from);
        // The url ends with "?" but has no parameters of its own; the addParam values are the only
        // parameters.
        url = EnvironmentConfig.appApiUrl + "subscribenewslist?";
    }
}

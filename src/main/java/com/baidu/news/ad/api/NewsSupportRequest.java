/*
 * Sends a high-priority POST to the newssupport endpoint, recording a support action of the given
 * type on a news item for this device's cuid. The parameters go through addParam, and url carries
 * no query string.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;
import com.android.volley.Response;

public class NewsSupportRequest extends HighPriorityRequest {

    public NewsSupportRequest(String nid, String from, String type, Response.Listener<String> rspListener, Response.ErrorListener errListener) {
        super(Method.POST, rspListener, errListener);
        addParam("nid", nid);
        addParam("from", from);
        addParam("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext()));
        addParam("type", type);
        url = EnvironmentConfig.APP_API_URL + "newssupport";
    }

}

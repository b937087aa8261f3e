/*
 * Posts a collect call for one news item, sending the item id, source, URL, URLs and the login
 * token as form params.
 */
package com.baidu.news.ad.api;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.AppLog;
import com.android.volley.Response;

public class CollectRequest extends StringRequest {
    public CollectRequest(String nid, String from, String url, String urls,
            String access_token, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);
        addParam("nid", nid);
        addParam("from", from);
        addParam("url", url);
        addParam("urls", urls);
        // The access_token argument travels under the parameter name bduss.
        addParam("bduss", access_token);
        this.url = EnvironmentConfig.appApiUrl + "collect";
        AppLog.logDetail("DoCollectRequest", "mUrl=" + this.url);
    }
}

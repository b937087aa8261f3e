/*
 * Builds a high-priority POST for the focusnews feed: paging, time, direction and class values
 * plus device details become form params, and the caller's news tokens are joined, gzipped and
 * Base64-encoded into one token param.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.model.NewsToken;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import com.android.volley.Response;

public class FocusNewsRequest extends HighPriorityRequest {

    public FocusNewsRequest(int rn, String time, int d, String class_name, boolean work_free,
                            ArrayList<NewsToken> tokens,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);
        addParam("rn", "" + rn);
        addParam("time", time);
        addParam("direct", "" + d);
        addParam("class", class_name);
        // When work_free is true wf is sent as 1; otherwise it carries the current network type
        // string.
        addParam("wf", work_free ? "1" : Utils
                .getNetworkType());
        addParam("mb", Utils.getProduct());
        addParam("withtoppic", "1");
        addParam("ver", "2");
        addParam("cuid", Utils.getCuid(NewsApplication.getInstance().getApplicationContext()));
        addParam("type", "0,1");
        addParam("manu", Utils.getManufacturer());
        // Any exception while encoding the tokens is printed and swallowed, so the request is
        // still built, just without a token param.
        try {
            String strtoken = Utils.joinIdNamePairs(tokens);
            strtoken = Utils.gzipToBase64(strtoken);
            // An empty encoded token string is not sent.
            if (!Utils.isEmpty(strtoken)) {
                addParam("token", strtoken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = EnvironmentConfig.appApiUrl + "focusnews";
    }
}

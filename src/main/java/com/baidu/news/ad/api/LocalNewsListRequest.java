/*
 * Builds a high-priority POST for localnewslist that pages through news for one location keyword,
 * carrying device details, the network flag and encoded tokens as form params.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.model.NewsToken;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import com.android.volley.Response;

public class LocalNewsListRequest extends HighPriorityRequest {
    public LocalNewsListRequest(String keyword, int rn, int an, int rm,
            ArrayList<NewsToken> tokens, Response.Listener<String> listener,
            Response.ErrorListener errorListener, boolean workfree) {
        super(Method.POST, listener, errorListener);
        // The rn argument is sent under the name ln, and keyword under loc.
        addParam("ln", "" + rn);
        addParam("an", "" + an);
        addParam("loc", keyword);
        // wf is 1 for work-free mode, otherwise the current network type.
        addParam("wf",
                workfree ? "1" : Utils.getNetworkType());
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParam("ver", "2");
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        // Tokens go through the same join, gzip and Base64 path as the other feed requests;
        // failures are printed and the param left out.
        try {
            String strtoken = Utils.joinIdNamePairs(tokens);
            strtoken = Utils.gzipToBase64(strtoken);
            if (!Utils.isEmpty(strtoken)) {
                addParam("token", strtoken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = EnvironmentConfig.appApiUrl + "localnewslist";
    }
}

/*
 * Builds a high-priority POST for localnewsinfo, sending the requested news ids, the network or
 * work-free flag, device ids and protocol version 2 as form params, plus the caller's tokens
 * joined, gzipped and Base64-encoded.
 */
package com.baidu.news.ad.api;

import com.baidu.news.NewsApplication;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.model.NewsToken;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import com.android.volley.Response;

public class LocalNewsInfoRequest extends HighPriorityRequest {
    private static final String TAG = LocalNewsInfoRequest.class
            .getSimpleName();

    public LocalNewsInfoRequest(String nids, int isPrevNews,
            ArrayList<NewsToken> tokens, Response.Listener<String> listener,
            Response.ErrorListener errorListener, boolean work_free) {
        super(Method.POST, listener, errorListener);
        // Prefixing with an empty string turns a null nids into the text null rather than passing
        // null.
        addParam("nids", "" + nids);
        addParam("wf",
                work_free ? "1" : Utils.getNetworkType());
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        addParam("ver", "2");
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        // A token-encoding failure is printed and skipped; the request is still built without a
        // token.
        try {
            String strtoken = Utils.joinIdNamePairs(tokens);
            strtoken = Utils.gzipToBase64(strtoken);
            if (!Utils.isEmpty(strtoken)) {
                addParam("token", strtoken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = EnvironmentConfig.appApiUrl + "localnewsinfo";
    }
}

/*
 * Builds high-priority POST requests to the mediarankforwardednews endpoint, with parameters sent
 * through addParam. One constructor sends a comma-joined list of news ids. The other sends a
 * single nid with ln, an, a from source and wf. Both send the value of Utils.getDeviceMacId as
 * mid.
 */
package com.baidu.news.ad.api;

import android.text.TextUtils;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;
import com.android.volley.Response;

import java.util.ArrayList;

public class RankForwardedNewsRequest extends HighPriorityRequest {
    private static final String TAG = RecommendInfoRequest.class
            .getSimpleName();

    public RankForwardedNewsRequest(ArrayList<String> nids, ArrayList<NewsToken> tokens, Response.Listener<String> rspListener,
            Response.ErrorListener errListener, boolean isGbkCode, boolean nidLinked) {
        super(Method.POST, rspListener, errListener);
        String nidsTemp = "";
        int listSize = nids.size();
        for (int i = 0; i < listSize; i++) {
            if (!Utils.isEmpty(nids.get(i))) {
                // Empty ids are skipped, and a comma follows each kept id unless it sits at the
                // last index; for example [a, "", c] gives "a,c".
                nidsTemp = (i < (listSize - 1)) ? nidsTemp + nids.get(i) + "," : nidsTemp + nids.get(i);
            }
        }
        addParam("nids", nidsTemp);
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        url = EnvironmentConfig.APP_API_URL + "mediarankforwardednews" + "?";
    }

    public RankForwardedNewsRequest(String nid, int ln, int navid, ArrayList<NewsToken> tokens, Response.Listener<String> rspListener, Response.ErrorListener errListener, boolean isGbkCode,
            String forwardedFrom) {
        super(Method.POST, rspListener, errListener);
        addParam("ln", new StringBuilder().append(ln).toString());
        addParam("an", new StringBuilder().append(navid).toString());
        // A null or empty forwardedFrom is sent as other.
        addParam("from", TextUtils.isEmpty(forwardedFrom) ? "other" : forwardedFrom);
        addParam("nid", nid);
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        // When isGbkCode is true, wf is forced to 1; otherwise the current network type from Utils
        // is sent.
        String networkType = isGbkCode ? "1" : Utils.getNetworkType();
        addParam("wf", networkType);
        url = EnvironmentConfig.APP_API_URL + "mediarankforwardednews";
    }

}

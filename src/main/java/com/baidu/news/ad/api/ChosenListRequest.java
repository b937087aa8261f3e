package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Requests a page of chosen news (parsed by LatestNewsParser).
 */
public class ChosenListRequest extends HighPriorityRequest {

    /**
     * from names the asking channel, extra is sent only when non-empty, nid is the anchor news and
     * ts the time of the last refresh. isFirst is sent as "first" 1 or 0.
     */
    public ChosenListRequest(String from, String extra, String nid, String ts, int count,
            ArrayList<NewsToken> tokens, Response.Listener<String> listener,
            Response.ErrorListener errorListener, boolean isFirst) {
        super(Method.POST, listener, errorListener);
        addParam("from", from);
        if (!Utils.isEmpty(extra)) {
            addParam("extra", extra);
        }
        addParam("nid", nid);
        addParam("ts", ts);
        addParam("first", isFirst ? "1" : "0");
        addCommonParams(count, tokens, false);
    }

    /**
     * Requests the first page of the given type; wifiOnly sends "wf" 1 instead of the network type.
     */
    public ChosenListRequest(String type, int count, ArrayList<NewsToken> tokens,
            Response.Listener<String> listener, Response.ErrorListener errorListener,
            boolean wifiOnly, boolean isFirst) {
        super(Method.POST, listener, errorListener);
        addParam("type", type);
        addParam("first", isFirst ? "1" : "0");
        addCommonParams(count, tokens, wifiOnly);
    }

    private void addCommonParams(int count, ArrayList<NewsToken> tokens, boolean wifiOnly) {
        addParam("an", String.valueOf(count));
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        addParam("mb", Utils.getProduct());
        addParam("manu", Utils.getManufacturer());
        addParam("wf", wifiOnly ? "1" : Utils.getNetworkType());
        try {
            String token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
            if (!Utils.isEmpty(token)) {
                addParam("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = EnvironmentConfig.appApiUrl + "chosenlist";
    }
}

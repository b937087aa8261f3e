package com.baidu.news.ad.api;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.StringRequest;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Requests a page of the user's collected news (parsed by CollectListParser). action "0" asks for
 * the first page; tokens name the news whose details are cached already.
 */
public class CollectListRequest extends StringRequest {

    public CollectListRequest(String action, String uid, ArrayList<NewsToken> tokens,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, listener, errorListener);
        addParam("action", action);
        addParam("uid", uid);
        addParam("cuid", Utils.getCuid(NewsApplication.getAppContext()));
        try {
            String token = Utils.gzipToBase64(Utils.joinIdNamePairs(tokens));
            if (!Utils.isEmpty(token)) {
                addParam("token", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = EnvironmentConfig.appApiUrl + "getcollectlist";
    }
}

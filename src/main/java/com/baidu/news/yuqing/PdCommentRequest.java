package com.baidu.news.yuqing;

import com.android.volley.Response;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.NewsApplication;
import com.baidu.news.request.HighPriorityRequest;
import com.baidu.news.util.Utils;

/**
 * Requests a page of a product's comments (a PdCommentList), ranked by rank, after the time
 * marker ts ("0" for the first page).
 */
public class PdCommentRequest extends HighPriorityRequest {

    public PdCommentRequest(String pid, String rank, String ts, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(1, listener, errorListener);
        addParam("pid", pid);
        addParam("rank", rank);
        addParam("ts", ts);
        addParam("mid", Utils.getDeviceMacId(NewsApplication.getAppContext()));
        url = EnvironmentConfig.appApiUrl + "getpdcomment";
    }
}

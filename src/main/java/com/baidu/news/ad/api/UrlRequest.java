/*
 * Issues a low-priority GET to a caller-supplied URL, used as given with no params added.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.LowPriorityRequest;
import com.android.volley.Response;

public class UrlRequest extends LowPriorityRequest {
    public UrlRequest(String url_, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, listener, errorListener);
        this.url = url_;
    }
}

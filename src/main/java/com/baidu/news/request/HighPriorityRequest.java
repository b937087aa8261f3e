/*
 * Base for string requests that Volley's queue dispatches ahead of normal and low priority ones,
 * because getPriority reports HIGH.
 */
package com.baidu.news.request;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class HighPriorityRequest extends StringRequest {

    public HighPriorityRequest(int method, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {

        super(method, listener, errorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

}

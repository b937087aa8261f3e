/*
 * Base for string requests that Volley's queue dispatches after normal and high priority ones,
 * because getPriority reports LOW.
 */
package com.baidu.news.request;

import com.android.volley.Request;
import com.android.volley.Response;

public abstract class LowPriorityRequest extends StringRequest {

    public LowPriorityRequest(int method, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(method, listener, errorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.LOW;
    }

}

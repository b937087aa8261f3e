package com.baidu.news;

import com.a.a.a.o;
import com.a.a.q;

public class RequestQueueHolder {
    private static q requestQueue = null;

    /**
     * Creates one shared queue on first use. Synchronized so concurrent first callers still get
     * the same instance.
     */
    public synchronized static q getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = o.a(NewsApplication.getAppContext());
        }
        return requestQueue;
    }
}

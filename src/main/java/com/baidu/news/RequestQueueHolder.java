/*
 * Lazily builds one Volley request queue from the application context and returns that same queue
 * on every call. The getter is synchronized so two concurrent first calls cannot create two
 * queues.
 */
package com.baidu.news;

import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;

public class RequestQueueHolder {
    private static RequestQueue requestQueue = null;

    public synchronized static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(NewsApplication.getAppContext());
        }
        return requestQueue;
    }
}

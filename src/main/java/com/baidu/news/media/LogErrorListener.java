/*
 * Volley error listener that prints the failure's stack trace and logs its message under the
 * MediaLogHelper tag.
 */
package com.baidu.news.media;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.util.AppLog;

class LogErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError e) {
        e.printStackTrace();
        AppLog.logDetail("MediaLogHelper", e.getMessage());
        
    }

}

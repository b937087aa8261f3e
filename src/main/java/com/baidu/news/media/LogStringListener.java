/*
 * Volley success listener that writes the raw response body to the detail log under the
 * MediaLogHelper tag.
 */
package com.baidu.news.media;

import com.android.volley.Response;
import com.baidu.news.util.AppLog;

class LogStringListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        AppLog.logDetail("MediaLogHelper", response);
        
    }

}

/*
 * Base for Volley error listeners; subclasses supply onErrorResponse and can log an exception
 * through LogServiceHolder, tagged with the request's URL and parameters. setRequest must be
 * called first, otherwise reportException returns without logging.
 */
package com.baidu.news.request;

import com.android.volley.Response;
import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.util.Utils;

public abstract class RequestErrorListener implements Response.ErrorListener {

    private StringRequest request = null;

    public RequestErrorListener () {

    }

    public void setRequest(StringRequest request) {
        this.request = request;
    }

    public void reportException(Exception e) {
        if (null == request) {
            return;
        }
        // log type 3 when the network is unavailable, 2 otherwise
        int logType = 2;
        if (Utils.checkNetworkAvailable(NewsApplication.getInstance()) == false) {
            logType = 3;
        }
        // Calling getParams also puts the default pd, sv and district entries into the request's
        // own map.
        LogServiceHolder.getInstance().recordTextExtra(logType,
                Utils.getStackTraceString(e), request.getUrl(),
                    request.getParams().toString());
    }

}

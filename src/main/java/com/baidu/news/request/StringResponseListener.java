/*
 * Base for Volley response listeners, with helpers that log a reply code, a throwable or an
 * exception through LogServiceHolder, tagged with the request's URL and parameters. setRequest
 * must be called first, otherwise each helper returns without logging. Calling getParams also adds
 * the request's default parameters to its map.
 */
package com.baidu.news.request;

import com.android.volley.Response;
import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.util.Utils;

public abstract class StringResponseListener implements Response.Listener<String> {

    private StringRequest request = null;

    public StringResponseListener () {

    }

    public void setRequest(StringRequest request) {
        this.request = request;
    }

    public void reportCode(int code) {
        if (null == request) {
            return;
        }
        // Log type 0 records the code as text: code 5 is logged as "5".
        LogServiceHolder.getInstance().recordTextExtra(0, code + "",
                request.getUrl(), request.getParams().toString());
    }

    public void reportThrowable(Throwable e) {
        if (null == request) {
            return;
        }
        // Log type 1 records the throwable's full stack trace.
        LogServiceHolder.getInstance().recordTextExtra(1,
                Utils.getStackTraceString(e), request.getUrl(),
                    request.getParams().toString());
    }

    /**
     * Same behaviour as RequestErrorListener.reportException: a stack trace whose log type depends
     * on connectivity.
     */
    public void reportException(Exception e) {
        if (null == request) {
            return;
        }
        // log type 3 when the network is unavailable, 2 otherwise
        int logType = 2;
        if (Utils.checkNetworkAvailable(NewsApplication.getInstance()) == false) {
            logType = 3;
        }
        LogServiceHolder.getInstance().recordTextExtra(logType,
                Utils.getStackTraceString(e), request.getUrl(),
                    request.getParams().toString());
    }

}

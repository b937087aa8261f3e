/*
 * Base for callback-driven HTTP tasks. The constructor installs an HttpTaskListener as the
 * inherited callback. That listener passes each successful response to handleResponse and then
 * notifies listener2, which is the caller's HttpTaskCallback or a no-op listener. appendParams
 * builds query URLs, and the timeout and running flags are plain state read by others.
 */
package com.baidu.news.request;

import android.content.Context;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ParamUtils;
import com.baidu.news.util.AppLog;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;

public abstract class HttpTask extends CallbackHttpTask {
    /**
     * HttpTaskListener reads it to check network availability on failure; this class never assigns
     * it.
     */
    protected Context context;
    protected HttpTaskCallback listener2;
    protected long timeout;
    /**
     * HttpTaskListener.onError clears it; nothing here sets it to true.
     */
    protected boolean running = false;

    public HttpTask(HttpTaskCallback listener) {
        setListener(listener);
        AppLog.logDetail("", "=====VideoHttpTask ===");
        callback = new HttpTaskListener(this);
    }

    private void setListener(HttpTaskCallback listener) {
        if (null != listener) {
            this.listener2 = listener;
        } else {
            // A no-op listener when null is passed lets HttpTaskListener call listener2 without
            // null checks.
            this.listener2 = new NoopHttpTaskListener(this);
        }
    }

    public abstract boolean handleResponse(HttpResponse response);



    /**
     * Picks the separator from the URL's shape: "a?" gives "a?q", "a?x=1" gives "a?x=1&q", "a/"
     * gives "a/?q", and "a" gives "a/?q". Null or empty params return the url unchanged.
     */
    public String appendParams(String url, List<NameValuePair> params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        if (url.endsWith("?")) {
            url += ParamUtils.toQueryString(params);
        } else if (url.indexOf('?') != -1) {
            url += ("&" + ParamUtils.toQueryString(params));
        } else if (url.endsWith("/")) {
            url += ("?" + ParamUtils.toQueryString(params));
        } else {
            url += ("/?" + ParamUtils.toQueryString(params));
        }
        return url;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }


    public boolean isRunning() {
        return running;
    }
}

/*
 * Describes one HTTP job: the request to run, the connect and read timeouts in milliseconds as
 * passed to HttpConnectionParams (12000 by default), and the listener that receives the outcome.
 */
package com.baidu.http;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 与Http网络请求相关的一次任务。
 */
public class HttpTask {
    protected HttpUriRequest request = null;
    protected int connectTimeout = 12000;
    protected int readTimeout = 12000;
    protected HttpCallback listener = null;
    protected String tag = null;

    public HttpCallback getListener() {
        return listener;
    }
    
    public HttpUriRequest getRequest() {
        return request;
    }
    
    public int getConnectTimeout() {
        return connectTimeout;
    }
    
    public int getReadTimeout() {
        return readTimeout;
    }
}

/*
 * A task subtype that keeps its own request, timeouts and error callback in separate fields and
 * overrides each HttpTask getter to return them, so code reading a task through the base getters
 * sees these values.
 */
package com.baidu.http;

import org.apache.http.client.methods.HttpUriRequest;

public class CallbackHttpTask extends HttpTask {

    protected HttpUriRequest request2 = null;
    protected int connectTimeout2 = 12000;
    protected int readTimeout2 = 12000;
    protected HttpErrorCallback callback = null;

    /**
     * The listener is the error callback; because HttpErrorCallback extends HttpCallback, the
     * worker reports to it through onResult like any other listener.
     */
    @Override
    public HttpCallback getListener() {
        return getCallback();
    }
    
    public HttpErrorCallback getCallback() {
        return callback;
    }
    
    @Override
    public HttpUriRequest getRequest() {
        return request2;
    }
    
    @Override
    public int getConnectTimeout() {
        return connectTimeout2;
    }
    
    @Override
    public int getReadTimeout() {
        return readTimeout2;
    }
}

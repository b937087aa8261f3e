package com.baidu.http;

/**
 * Listener type of CallbackHttpTask, which returns it from getListener.
 */
public interface HttpErrorCallback extends HttpCallback{

    /**
     * @param type 异常的类型
     * @param result 异常对象
     */
    public void onError(CallbackHttpTask task,ErrorType type ,Exception result);
}

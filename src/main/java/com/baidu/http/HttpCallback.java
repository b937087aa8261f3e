package com.baidu.http;

/**
 * Called on the worker thread and skipped once the task is cancelled.
 */
public interface HttpCallback {
    /**
     * @param type 1表示正常返回，2表示出现异常
     * @param result type=2时为异常,如果type=1,为HttpResponse
     */
    public void onResult(HttpTask task, int type, Object result);
}

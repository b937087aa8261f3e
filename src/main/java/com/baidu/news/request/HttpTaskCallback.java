/*
 * HttpTaskListener notifies it when a task's response is handled or its request fails.
 */
package com.baidu.news.request;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;

public interface HttpTaskCallback {
    void onSuccess(CallbackHttpTask task);

    void onFailure(CallbackHttpTask task, ErrorType error);
}

/*
 * Maps the HTTP library's numeric result codes onto the owning HttpTask and its listener2.
 */
package com.baidu.news.request;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.http.HttpErrorCallback;
import com.baidu.news.util.Utils;

import org.apache.http.HttpResponse;

class HttpTaskListener implements HttpErrorCallback {

    /**
     * This is the owning HttpTask; onResult's parameter of the same name is the library task
     * handed on to listener2.
     */
    final HttpTask task;

    HttpTaskListener(HttpTask task) {
        this.task = task;
    }

    @Override
    public void onResult(com.baidu.http.HttpTask task, int msg, Object obj) {
        switch (msg) {
            // On code 1 the task parses the response, and listener2 hears onSuccess only if
            // handleResponse returns true; otherwise nothing is reported.
            case 1: {// success
                HttpResponse response = (HttpResponse) obj;
                boolean handleResult = this.task.handleResponse(response);
                if (handleResult) {
                    this.task.listener2.onSuccess((CallbackHttpTask) task);
                }
            }
            break;
            case 2: {// failed
                // On code 2 the failure is classed by current connectivity: NET_EXCEPTION when
                // offline, UNKNOW_EXCEPTION otherwise.
                boolean netAvailable = Utils.checkNetworkAvailable(this.task.context);
                if (!netAvailable) {
                    this.task.listener2.onFailure((CallbackHttpTask) task, ErrorType.NET_EXCEPTION);
                } else {
                    this.task.listener2.onFailure((CallbackHttpTask) task, ErrorType.UNKNOW_EXCEPTION);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onError(CallbackHttpTask task, ErrorType errorType, Exception e) {
        // Only the running flag is cleared here; listener2 is not notified.
        this.task.running = false;
    }
}

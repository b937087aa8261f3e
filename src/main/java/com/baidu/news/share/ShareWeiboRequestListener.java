/*
 * Forwards both outcomes of a request made from ShareWeiboActivity to the UI thread through
 * runOnUiThread. An error becomes a WeiboResponseErrorTask, and a response string is logged and
 * becomes a WeiboUserInfoTask.
 */
package com.baidu.news.share;

import com.baidu.news.util.AppLog;
import com.openapi.sdk.core.ApiException;
import com.openapi.sdk.core.net.ApiRequestListener;

class ShareWeiboRequestListener implements ApiRequestListener {
    final ShareWeiboActivity activity;

    ShareWeiboRequestListener(ShareWeiboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException error) {
        activity.runOnUiThread(new WeiboResponseErrorTask(this, error));
    }

    @Override
    public void onComplete(String response) {
        AppLog.logMessage("response = " + response);
        activity.runOnUiThread(new WeiboUserInfoTask(this, response));
    }
}

package com.baidu.news.usersync;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.util.AppLog;

/**
 * A failed sync request leaves the local data as it is; unsynced changes wait for the next sync.
 */
class SyncErrorListener extends RequestErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.logError(UserSyncImpl.TAG, "sync failed = " + error);
        reportException(error);
    }
}

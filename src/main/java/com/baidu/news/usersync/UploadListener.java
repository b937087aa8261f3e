package com.baidu.news.usersync;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Reads the reply to an upload: once the server took the data, nothing waits any more, and the
 * finished sync is announced with the local data on both sides.
 */
class UploadListener extends StringResponseListener {
    final UserSyncImpl owner;

    UploadListener(UserSyncImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        int errno;
        try {
            errno = new JSONObject(response).optInt("errno");
        } catch (JSONException e) {
            reportThrowable(e);
            return;
        }
        if (errno != 0) {
            AppLog.logError(UserSyncImpl.TAG, "upload errno = " + errno);
            reportCode(errno);
            return;
        }
        owner.setSynced(true);
        EventBus.getDefault().post(new SyncEvent(owner.localPayload(), owner.localPayload()));
    }
}

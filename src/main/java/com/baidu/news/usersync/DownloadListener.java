/*
 * Parses the getuserdata reply, and drops a parse failure or a nonzero type after reporting it. On
 * success it turns the reply's channels into navigate items. It then posts a SyncEvent whose
 * previous side is a copy of the local data and whose current side is the server's.
 */
package com.baidu.news.usersync;

import com.baidu.news.ad.api.UserDataResponse;
import com.baidu.news.ad.api.UserDataResponseParser;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.util.AppLog;

import de.greenrobot.event.EventBus;

/**
 * Reads the server's copy of the user data and posts it beside the local one, for the navigation
 * manager to apply.
 */
class DownloadListener extends StringResponseListener {
    final UserSyncImpl owner;

    DownloadListener(UserSyncImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        UserDataResponse result;
        try {
            result = (UserDataResponse) new UserDataResponseParser().parse(response);
        } catch (Throwable t) {
            reportThrowable(t);
            return;
        }
        if (result.type != 0) {
            AppLog.logError(UserSyncImpl.TAG, "download errno = " + result.type);
            reportCode(result.type);
            return;
        }
        // The data is marked synced before the event is posted, so a later syncIfNeeded downloads
        // instead of uploading.
        owner.setSynced(true);
        SyncPayload remote = new SyncPayload(ChannelUtils.toNavigateItems(result.channels),
                result.pushBeans);
        EventBus.getDefault().post(new SyncEvent(owner.localPayload(), remote));
    }
}

/*
 * Sync is driven by a stored synced flag. syncUserData(false) clears the flag and uploads;
 * syncIfNeeded uploads while the flag is false and downloads once it is true. UploadListener or
 * DownloadListener sets the flag back to true on a good reply, while a failed request leaves it as
 * it was. Uploads serialise the navigation manager's default items and push beans into {"tag",
 * "push"}. Both request kinds carry bduss (or "") and the device cuid, and results arrive as
 * SyncEvents on the default EventBus.
 */
package com.baidu.news.usersync;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.ad.api.SetUserDataRequest;
import com.baidu.news.ad.api.UserDataRequest;
import com.baidu.news.model.BaiduAccount;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.PushBeans;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads the user's channels and push settings with "setuserdata" and fetches the server's copy
 * with "getuserdata", keyed by the account (when logged in) and the device. Whether local changes
 * still wait for an upload is kept in the preferences.
 */
class UserSyncImpl implements UserSync {
    static final String TAG = "UserSync";
    private static final String KEY_SYNCED = "user_data_synced";

    final Context context;
    private final Preferences prefs;

    UserSyncImpl(Context context) {
        this.context = context;
        prefs = StoreProvider.getPreferences();
    }

    @Override
    public void syncUserData(boolean fromServer) {
        if (fromServer) {
            download();
        } else {
            // The flag is cleared before the upload is queued, so if the upload fails, a later
            // syncIfNeeded uploads again rather than downloading over the local changes.
            setSynced(false);
            upload();
        }
    }

    @Override
    public void setSynced(boolean synced) {
        prefs.putBoolean(KEY_SYNCED, synced);
        prefs.commit();
    }

    @Override
    public void syncIfNeeded() {
        // The default is false, so while the flag has never been stored, the first call uploads.
        if (prefs.getBoolean(KEY_SYNCED, false)) {
            download();
        } else {
            upload();
        }
    }

    /**
     * The local data, as copies, so that applying a payload never clears the list it reads.
     */
    SyncPayload localPayload() {
        NavigateManager navigator = (NavigateManager) NavigateManagerProvider.getInstance();
        return new SyncPayload(new ArrayList<NavigateItem>(navigator.getDefaultItems()),
                new ArrayList<PushBeans>(navigator.getPushBeans()));
    }

    private String bduss() {
        BaiduAccount account = UserAccountManager.getInstance().getAccount();
        // When logged out, bduss is sent as "", so the request is keyed by the cuid alone.
        return account == null ? "" : account.bduss;
    }

    private void upload() {
        SyncPayload payload = localPayload();
        String text;
        try {
            JSONObject json = new JSONObject();
            // Channels go out in ChannelUtils' user-channel form under "tag"; each push bean
            // writes its own JSON into the "push" array.
            json.put("tag", ChannelUtils.toJson(ChannelUtils.toUserChannels(payload.navigateItems)));
            JSONArray push = new JSONArray();
            for (PushBeans bean : payload.pushBeans) {
                push.put(bean.toJson());
            }
            json.put("push", push);
            text = json.toString();
        } catch (JSONException e) {
            // A serialisation error drops this upload without queueing anything; the flag stays
            // false, so the next syncIfNeeded tries again.
            AppLog.logError(TAG, "upload exception = " + e.toString());
            return;
        }
        UploadListener listener = new UploadListener(this);
        SyncErrorListener errorListener = new SyncErrorListener();
        SetUserDataRequest request = new SetUserDataRequest(bduss(), Utils.getCuid(context), text,
                false, listener, errorListener);
        // Both listeners get the request before it is queued, as in download.
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private void download() {
        DownloadListener listener = new DownloadListener(this);
        SyncErrorListener errorListener = new SyncErrorListener();
        UserDataRequest request = new UserDataRequest(bduss(), Utils.getCuid(context), listener,
                errorListener);
        listener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
    }
}

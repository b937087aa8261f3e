package com.baidu.news.util;

import android.content.Context;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.PushBeans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Hands user actions to the log service, which uploads them.
 */
public class UserActionReporter {
    /**
     * The log service runs on the application context, so the given context is not kept.
     */
    public UserActionReporter(Context context) {
    }

    /**
     * Starts the log service's upload, refreshing the head it sends with each batch.
     */
    public void reportLogs() {
        LogServiceHolder.getInstance().startUpload();
    }

    /**
     * Records the given push items with their subscribe state as a push setting action.
     */
    public void uploadPushSettings(ArrayList<PushBeans> items) {
        if (items == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (PushBeans item : items) {
            array.put(item.toJson());
        }
        JSONObject json = new JSONObject();
        try {
            json.put("items", array);
            LogServiceHolder.getInstance().recordJson(1, "user_action_setting_push", json);
        } catch (JSONException e) {
            AppLog.logMessage("uploadPushSettings exception = " + e.toString());
        }
    }
}

/*
 * Handles the registerPushListener response. It reads the integer errno from the JSON body,
 * reports it through onStatus, and then marks the push token as resent in AppPreferences whatever
 * the errno was.
 */
package com.baidu.news.vspush;

import com.baidu.news.request.StringResponseListener;
import com.baidu.news.theme.AppPreferencesHolder;

import org.json.JSONObject;

class PushResultListener extends StringResponseListener {
    final PushManagerImpl outer;
    private final PushResultListener2 callback;

    PushResultListener(PushManagerImpl outer, PushResultListener2 callback) {
        super();
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            // A body that is not JSON, or that lacks an integer errno, throws here. The catch
            // reports the error through onError with 0, and the resent flag stays unchanged.
            int errno = jo.getInt("errno");
            if (callback != null) {
                callback.onStatus(errno);
            }
            AppPreferencesHolder.getInstance().setPushTokenResended(true);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e, 0);
            }
        }
    }
}

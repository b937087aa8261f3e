/*
 * Passes a successful version-check body to AppPreferencesImpl.handleVersionJson. Any exception
 * from parsing or building the update goes to the callback's onError, and is dropped when no
 * callback was given.
 */
package com.baidu.news.theme;

import com.android.volley.Response;
import com.baidu.news.update.UpdateCallback;

class VersionResponseListener implements Response.Listener<String> {

    final AppPreferencesImpl owner;
    private final UpdateCallback listener;

    VersionResponseListener(AppPreferencesImpl owner, UpdateCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(String result) {
        try {
            owner.handleVersionJson(result, listener);
        } catch (Exception e) {
            if ( listener != null)
                listener.onError(e);
        }
    }

}

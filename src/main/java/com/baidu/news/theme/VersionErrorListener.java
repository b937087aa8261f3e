/*
 * Forwards a failed version-check request's Volley error to the update callback. It does nothing
 * when no callback was given and adds no logging or retry.
 */
package com.baidu.news.theme;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.update.UpdateCallback;

class VersionErrorListener implements Response.ErrorListener {

    final AppPreferencesImpl owner;
    private final UpdateCallback listener;

    VersionErrorListener(AppPreferencesImpl owner, UpdateCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void onErrorResponse(VolleyError networkError) {
        if (listener != null)
            listener.onError(networkError);

    }

}

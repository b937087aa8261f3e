/*
 * Passes the Volley failure of a navigate-list request to the NavigateListCallback, together with
 * the requested name so the caller can match it.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NavigateListErrorListener implements Response.ErrorListener {
    final NavigateManagerImpl manager;
    private final NavigateListCallback callback;
    private final String tag;

    NavigateListErrorListener(NavigateManagerImpl manager, NavigateListCallback callback, String tag) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(error, tag);
    }
}

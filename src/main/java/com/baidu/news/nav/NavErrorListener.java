/*
 * Logs the Volley failure of the navigation request and passes the same VolleyError, unchanged, to
 * the RecommendCallback it was built with.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.util.AppLog;

class NavErrorListener implements Response.ErrorListener {

    private final RecommendCallback callback;

    final NavigateManagerImpl owner;

    NavErrorListener(NavigateManagerImpl owner, RecommendCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.logDetail("NavManagerImp", "onErrorResponse error = " + error);
        callback.onError(error);
    }

}

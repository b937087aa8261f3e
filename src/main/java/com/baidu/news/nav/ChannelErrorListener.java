/*
 * Logs the Volley failure of a user-channel request and passes the same error object unchanged to
 * the UserChannelCallback. No wrapping or retry happens here, so callers see the raw VolleyError.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.util.AppLog;

class ChannelErrorListener implements Response.ErrorListener {
    private final UserChannelCallback callback;
    final NavigateManagerImpl manager;

    ChannelErrorListener(NavigateManagerImpl manager, UserChannelCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.logDetail("NavManagerImp", "onErrorResponse error = " + error);
        callback.onError(error);
    }
}

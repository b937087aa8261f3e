package com.baidu.news.nav;

import com.a.a.s;
import com.a.a.y;
import com.baidu.news.util.AppLog;

/**
 * Passes the error object unchanged to the callback; it holds no state besides its references.
 */
class ChannelErrorListener implements s {
    private final UserChannelCallback callback;
    final NavigateManagerImpl manager;

    ChannelErrorListener(NavigateManagerImpl manager, UserChannelCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(y error) {
        AppLog.logDetail("NavManagerImp", "onErrorResponse error = " + error);
        callback.onError(error);
    }
}

package com.baidu.news.theme;

import com.a.a.s;
import com.a.a.y;
import com.baidu.news.update.UpdateCallback;

/**
 * Forwards a network error from the version check to the listener. With no listener the error is
 * dropped.
 */
class VersionErrorListener implements s {

    final AppPreferencesImpl owner;
    private final UpdateCallback listener;

    VersionErrorListener(AppPreferencesImpl owner, UpdateCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void a(y networkError) {
        if (listener != null)
            listener.onError(networkError);

    }

}

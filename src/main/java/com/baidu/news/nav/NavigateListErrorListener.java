package com.baidu.news.nav;

import com.a.a.s;
import com.a.a.y;

/**
 * Forwards the error unchanged with the requested name, so the callback can tell requests apart.
 */
class NavigateListErrorListener implements s {
    final NavigateManagerImpl manager;
    private final NavigateListCallback callback;
    private final String tag;

    NavigateListErrorListener(NavigateManagerImpl manager, NavigateListCallback callback, String tag) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void a(y error) {
        callback.onError(error, tag);
    }
}

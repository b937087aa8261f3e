package com.baidu.news.nav;

import com.a.a.s;
import com.a.a.y;

/**
 * Forwards the error unchanged, together with the keyword the search was started for.
 */
class TagErrorListener implements s {
    private final NavListener callback;
    private final String tag;
    final NavigateManagerImpl manager;

    TagErrorListener(NavigateManagerImpl manager, NavListener callback, String tag) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void a(y error) {
        callback.onError(tag, error);
    }
}

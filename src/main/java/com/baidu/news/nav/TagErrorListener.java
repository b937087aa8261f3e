/*
 * Forwards the Volley failure of a tag-suggestion request to the NavListener, with the keyword
 * passed first, in NavListener's onError order.
 */
package com.baidu.news.nav;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TagErrorListener implements Response.ErrorListener {
    private final NavListener callback;
    private final String tag;
    final NavigateManagerImpl manager;

    TagErrorListener(NavigateManagerImpl manager, NavListener callback, String tag) {
        this.manager = manager;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(tag, error);
    }
}

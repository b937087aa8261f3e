/*
 * Forwards a Volley failure of a posted comment directly to PostCallback.onError, with the thread
 * key and parent id captured when postComment built this listener.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PostErrorListener implements Response.ErrorListener {
    final CommentServiceImpl outer;
    private final PostCallback callback;
    private final String key;
    private final String subKey;
    
    PostErrorListener(CommentServiceImpl outer, PostCallback callback, String key, String subKey) {
        this.outer = outer;
        this.callback = callback;
        this.key = key;
        this.subKey = subKey;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        callback.onError(key, subKey, err);
    }
}

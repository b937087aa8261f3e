/*
 * Turns a Volley failure of loadReplies into an error LoadNextEvent carrying thread key, sort
 * order and parent id, and posts it on the default EventBus, where ReplyResponseListener posts
 * successful results.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.model.SortOrder;
import de.greenrobot.event.EventBus;

class ReplyErrorListener implements Response.ErrorListener {
    final CommentServiceImpl outer;
    private final String threadId;
    private final SortOrder sortOrder;
    private final String parentId;
    
    ReplyErrorListener(CommentServiceImpl outer, String threadId, SortOrder sortOrder, String parentId) {
        this.outer = outer;
        this.threadId = threadId;
        this.sortOrder = sortOrder;
        this.parentId = parentId;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        LoadNextEvent event = new LoadNextEvent(threadId, sortOrder, parentId, err);
        EventBus.getDefault().post(event);
    }
}

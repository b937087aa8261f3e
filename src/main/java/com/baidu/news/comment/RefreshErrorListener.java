/*
 * Turns a Volley failure of loadComments into a RefreshEvent carrying the error, thread key and
 * sort order, and posts it on the default EventBus, the same channel that carries successful
 * loads.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.news.model.SortOrder;
import de.greenrobot.event.EventBus;

class RefreshErrorListener implements Response.ErrorListener {
    final CommentServiceImpl outer;
    private final String threadId;
    private final SortOrder sortOrder;

    RefreshErrorListener(CommentServiceImpl outer, String threadId, SortOrder sortOrder) {
        this.outer = outer;
        this.threadId = threadId;
        this.sortOrder = sortOrder;
    }

    @Override
    public void onErrorResponse(VolleyError err) {
        RefreshEvent event = new RefreshEvent(threadId, sortOrder, err);
        EventBus.getDefault().post(event);
    }
}

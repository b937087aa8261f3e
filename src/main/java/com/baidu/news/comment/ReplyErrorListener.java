package com.baidu.news.comment;

import com.net.http.ErrorListener;
import com.net.http.NetworkError;
import com.baidu.news.model.SortOrder;
import event.bus.core.EventBus;

/**
 * Reports a network failure as a LoadNextEvent with the request's thread, sort order and parent
 * id, so subscribers can match it.
 */
class ReplyErrorListener implements ErrorListener {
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
    public void onErrorResponse(NetworkError err) {
        LoadNextEvent event = new LoadNextEvent(threadId, sortOrder, parentId, err);
        EventBus.getInstance().post(event);
    }
}

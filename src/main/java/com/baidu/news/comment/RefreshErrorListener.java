package com.baidu.news.comment;

import com.net.http.ErrorListener;
import com.net.http.NetworkError;
import com.baidu.news.model.SortOrder;
import event.bus.core.EventBus;

/**
 * Posts the network error as a RefreshEvent, so subscribers get failures and successes through one
 * event type.
 */
class RefreshErrorListener implements ErrorListener {
    final CommentServiceImpl outer;
    private final String threadId;
    private final SortOrder sortOrder;

    RefreshErrorListener(CommentServiceImpl outer, String threadId, SortOrder sortOrder) {
        this.outer = outer;
        this.threadId = threadId;
        this.sortOrder = sortOrder;
    }

    @Override
    public void onErrorResponse(NetworkError err) {
        RefreshEvent event = new RefreshEvent(threadId, sortOrder, err);
        EventBus.getInstance().post(event);
    }
}

/*
 * Parses the server reply for loadComments with CommentsResponseParser and posts one RefreshEvent
 * on the default EventBus. Type 0 yields a success event with comments, hasMore and two extra
 * lists; a nonzero type yields an event with an ErrorCodeException built without the type, and any
 * Throwable while parsing yields one with ParseException2.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.baidu.news.ad.api.CommentsResponse;
import com.baidu.news.ad.api.CommentsResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.SortOrder;
import com.baidu.news.util.AppLog;
import de.greenrobot.event.EventBus;

class RefreshResponseListener implements Response.Listener<String> {
    final CommentServiceImpl outer;
    private final String threadId;
    private final SortOrder sortOrder;
    
    RefreshResponseListener(CommentServiceImpl outer, String threadId, SortOrder sortOrder) {
        this.outer = outer;
        this.threadId = threadId;
        this.sortOrder = sortOrder;
    }

    @Override
    public void onResponse(String content) {
        RefreshEvent event;
        AppLog.logDetail(CommentServiceImpl.tag, "onResponse = " + content);
        try {
            final CommentsResponseParser parser = new CommentsResponseParser();
            CommentsResponse response = (CommentsResponse)parser.parse(content);
            if (response.type != 0) {
                event = new RefreshEvent(threadId, sortOrder, new ErrorCodeException());
            } else {
                event = new RefreshEvent(threadId, sortOrder, response.hasMore, response.comments);
                // hotComments is filled from the response's vipComments and replyComments from its
                // hotComments; subscribers see only the event's field names.
                event.hotComments = response.vipComments;
                event.replyComments = response.hotComments;
            }
        } catch (Throwable e) {
            event = new RefreshEvent(threadId, sortOrder, new ParseException2());
        }
        EventBus.getDefault().post(event);
    }
}

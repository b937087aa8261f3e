/*
 * Parses the server reply for loadReplies with CommentsResponseParser and posts one LoadNextEvent
 * on the default EventBus, tagged with thread key, sort order and parent id. Type 0 gives a
 * success event with comments and hasMore. A nonzero type gives an error event holding
 * ErrorCodeException, and any Throwable while parsing gives one holding ParseException2, so
 * subscribers hear back on every path.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.baidu.news.ad.api.CommentsResponse;
import com.baidu.news.ad.api.CommentsResponseParser;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.SortOrder;
import de.greenrobot.event.EventBus;

class ReplyResponseListener implements Response.Listener<String> {
    final CommentServiceImpl outer;
    private final String threadId;
    private final SortOrder sortOrder;
    private final String parentId;
    
    ReplyResponseListener(CommentServiceImpl outer, String threadId, SortOrder sortOrder, String parentId) {
        this.outer = outer;
        this.threadId = threadId;
        this.sortOrder = sortOrder;
        this.parentId = parentId;
    }

    @Override
    public void onResponse(String content) {
        LoadNextEvent event;
        try {
            final CommentsResponseParser parser = new CommentsResponseParser();
            CommentsResponse response = (CommentsResponse)parser.parse(content);
            if (response.type != 0) {
                event = new LoadNextEvent(threadId, sortOrder, parentId, new ErrorCodeException());
            } else {
                event = new LoadNextEvent(threadId, sortOrder, parentId, response.hasMore, response.comments);
            }
        } catch (Throwable e) {
            event = new LoadNextEvent(threadId, sortOrder, parentId, new ParseException2());
        }
        EventBus.getDefault().post(event);
    }
}

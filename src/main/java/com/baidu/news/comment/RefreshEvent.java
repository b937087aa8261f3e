/*
 * Event posted on the default EventBus when a top-level load from loadComments ends, named
 * "comment_refresh" in ErrorInfo. The success constructor sets hasMore and comments, and
 * RefreshResponseListener fills hotComments and replyComments afterwards. The error constructor
 * stores only the Throwable, thread key and sort order, leaving every list empty and hasMore
 * false.
 */
package com.baidu.news.comment;

import com.baidu.news.ErrorInfo;
import com.baidu.news.model.Comment;
import com.baidu.news.model.SortOrder;

import java.util.ArrayList;

public class RefreshEvent extends ErrorInfo {
    public boolean hasMore = false;
    public SortOrder sortOrder = SortOrder.TIME;
    public String threadId = "";
    public ArrayList<Comment> comments = new ArrayList<Comment>();
    public ArrayList<Comment> hotComments = new ArrayList<Comment>();
    public ArrayList<Comment> replyComments = new ArrayList<Comment>();
    
    public RefreshEvent(String threadId, SortOrder sortOrder, boolean hasMore, 
            ArrayList<Comment> comments) {
        super("comment_refresh");
        this.threadId = threadId;
        this.sortOrder = sortOrder;
        this.hasMore = hasMore;
        this.comments = comments;
    }
    
    public RefreshEvent(String threadId, SortOrder sortOrder, Throwable throwable) {
        super("comment_refresh", throwable);
        this.threadId = threadId;
        this.sortOrder = sortOrder;
    }
}

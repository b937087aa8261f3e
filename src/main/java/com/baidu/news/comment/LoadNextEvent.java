/*
 * Event posted on the default EventBus when a reply load from loadReplies ends, named
 * "comment_load_next" in ErrorInfo. The first constructor carries comments and hasMore; the second
 * stores only a Throwable, so error events keep an empty comments list and hasMore false.
 * threadId, sortOrder and parentId tell subscribers which request it answers.
 */
package com.baidu.news.comment;

import com.baidu.news.ErrorInfo;
import com.baidu.news.model.Comment;
import com.baidu.news.model.SortOrder;

import java.util.ArrayList;

public class LoadNextEvent extends ErrorInfo {
    public boolean hasMore = false;
    public SortOrder sortOrder = SortOrder.TIME;
    public String threadId = "";
    public String parentId = "";
    public ArrayList<Comment> comments = new ArrayList<Comment>();
    
    public LoadNextEvent(String threadId, SortOrder sortOrder, String parentId, boolean hasMore, 
            ArrayList<Comment> comments) {
        super("comment_load_next");
        this.threadId = threadId;
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.hasMore = hasMore;
        this.comments = comments;
    }
    
    public LoadNextEvent(String threadId, SortOrder sortOrder, String parentId, Throwable throwable) {
        super("comment_load_next", throwable);
        this.threadId = threadId;
        this.parentId = parentId;
        this.sortOrder = sortOrder;
    }
}

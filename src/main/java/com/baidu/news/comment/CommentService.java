/*
 * Contract for comment work: queueing network loads, replies, support and posts, where
 * CommentServiceImpl returns only whether a request was queued; per-key in-memory caches of
 * comment lists and timestamps; a record of supported items; and per-user comment lists.
 */
package com.baidu.news.comment;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.Comment;
import com.baidu.news.model.SortOrder;

import java.util.ArrayList;

public interface CommentService extends ManagedService {

    boolean loadComments(String key, int type, SortOrder sortOrder);
    boolean loadReplies(String key, String subKey, int type, 
            SortOrder sortOrder, String parentId);
    boolean supportComment(SupportCallback callback, String key, 
            int type, String parentId);
    boolean postComment(PostCallback callback, String key, int type, 
            String parentId, String content, boolean isAnonymous, String subKey, 
            String nickName, String extra);

    void setTimestamp(String key, long timestamp);
    void removeTimestamp(String key);
    long getTimestamp(String key);

    void removeComments(String key);
    void cacheComments(String key, ArrayList<Comment> timeSet, 
            ArrayList<Comment> hotSet, ArrayList<Comment> fullSet, 
            boolean hasMore);
    /**
     * Fills the three caller-owned sinks from the cache and returns the stored hasMore flag, or
     * false on a miss.
     */
    boolean getCachedComments(String key, ArrayList<Comment> timeSortedSink, 
            ArrayList<Comment> hotSortedSink, 
            ArrayList<Comment> fullSink);
    
    /**
     * True only if supportComment earlier succeeded with the same pair, in the same order.
     */
    boolean isSupported(String threadId, String itemId);
    
    
    ArrayList<Comment> getUserComments(String name);
    boolean addUserComment(String name, Comment comment);
    boolean removeUserComment(String name, Comment comment);
}

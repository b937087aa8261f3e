/*
 * Holds one in-memory snapshot per key: time-sorted, hot-sorted and full comment lists plus the
 * hasMore flag, stored by CommentServiceImpl.cacheComments.
 */
package com.baidu.news.comment;

import com.baidu.news.model.Comment;

import java.util.ArrayList;

final class CachedComments {
    public ArrayList<Comment> timeSorted = new ArrayList<Comment>();
    public ArrayList<Comment> hotSorted = new ArrayList<Comment>();
    public ArrayList<Comment> fullList = new ArrayList<Comment>();
    public boolean hasMore = false;
}

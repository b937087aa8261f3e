/*
 * Holds a parsed comments page: the server errno, whether more pages exist, and three comment
 * lists.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.Comment;

import java.util.ArrayList;

public class CommentsResponse extends RequestType {
    public CommentsResponse(int errno, boolean hasmore,
            ArrayList<Comment> comments, ArrayList<Comment> vipComments,
            ArrayList<Comment> hotComments) {
        super(errno);
        this.hasMore = hasmore;

        this.comments = comments;
        this.vipComments = vipComments;
        this.hotComments = hotComments;
    }

    /**
     * Field initialisers run before the constructor body, so these defaults are replaced by the
     * constructor arguments, nulls included.
     */
    public boolean hasMore = false;
    public ArrayList<Comment> comments = new ArrayList<Comment>();
    public ArrayList<Comment> vipComments = new ArrayList<Comment>();
    public ArrayList<Comment> hotComments = new ArrayList<Comment>();
}

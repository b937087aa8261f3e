package com.baidu.news.ad.api;

import com.baidu.news.model.Comment2;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * One page of a comment feed: timestamp holds the "ts" cursor of the next page, hasMore the
 * "hasmore" flag, and body the raw reply.
 */
public class ItemResult extends RequestType {
    public boolean hasMore = false;
    public String timestamp = "";
    public ArrayList<Comment2> items = new ArrayList<Comment2>();
    public String body = "";

    public ItemResult(boolean hasMore, int errNo, String ts, ArrayList<Comment2> items, String body) {
        this(errNo, ts, items, body);
        this.hasMore = hasMore;
    }

    public ItemResult(int errNo, String ts, ArrayList<Comment2> items, String body) {
        super(errNo);
        this.timestamp = ts;
        this.items = items;
        this.body = body;
    }
}

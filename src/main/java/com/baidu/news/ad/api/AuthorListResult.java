package com.baidu.news.ad.api;

import com.baidu.news.model.Author;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * The authors of a reply or of the disc cache, with its raw text, "ts" and "hasmore".
 */
public class AuthorListResult extends RequestType {
    public String body = "";
    public String timestamp = "";
    public boolean hasMore = false;
    public ArrayList<Author> authors = new ArrayList<Author>();

    public AuthorListResult(String body, String timestamp, boolean hasMore, ArrayList<Author> authors) {
        super(0);
        this.body = body;
        this.timestamp = timestamp;
        this.hasMore = hasMore;
        this.authors = authors;
    }
}

/*
 * Result of a list request that carries audio items, the server timestamp, the raw response text
 * and whether more pages exist. The four-argument constructor leaves hasMore at its default of
 * true, while the five-argument one sets it from the caller.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.AudioItem;

import java.util.ArrayList;

public class NewsListResponse2 extends RequestType {
    public String timestamp = "";
    public String rawJson = "";
    /**
     * The constructors replace this default list with the one passed in, which may be null.
     */
    public ArrayList<AudioItem> newsList = new ArrayList<AudioItem>();
    public boolean hasMore = true;


    public NewsListResponse2(int status,
                                String timestamp, ArrayList<AudioItem> newsList, String rawJson) {
        super(status);
        this.timestamp = timestamp;
        this.newsList = newsList;
        this.rawJson = rawJson;
    }

    public NewsListResponse2(boolean hasMore, int status,
                                String timestamp, ArrayList<AudioItem> newsList, String rawJson) {
        super(status);
        this.timestamp = timestamp;
        this.newsList = newsList;
        this.rawJson = rawJson;
        this.hasMore = hasMore;
    }
}

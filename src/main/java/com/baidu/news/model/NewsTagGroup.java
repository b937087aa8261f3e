/*
 * Pairs a tag group title with its MediaInfo list; after construction items refers to the list
 * passed in.
 */
package com.baidu.news.model;

import java.util.ArrayList;

import com.baidu.news.search.MediaInfo;

public class NewsTagGroup {

    public String name;
    public ArrayList<MediaInfo> items;

    public NewsTagGroup(String title, ArrayList<MediaInfo> items) {
        this.items = new ArrayList<MediaInfo>();
        this.name = title;
        this.items = items;
    }
}

package com.baidu.news.model;

import com.baidu.news.EnvironmentConfig;

public class NewsClass extends Topic {

    public String id;
    public String name;
    /**
     * Paging state of the class's list: the server's "st" cursor for the next page and whether
     * one exists.
     */
    public String cursor = "";
    public boolean hasMore = true;
    
    public NewsClass(String id) {
        this.id = id;
        this.name = EnvironmentConfig.channelNames.get(id);
    }

    @Override
    public String getType() {
        return "focus";
    }

    @Override
    public String getTitle() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

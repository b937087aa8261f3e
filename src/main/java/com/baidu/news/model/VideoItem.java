/*
 * One video entry read from JSON that keeps a reference to the VideoList that created it.
 */
package com.baidu.news.model;

import org.json.JSONObject;

public class VideoItem {

    final VideoList channel;
    String title;
    String url;
    String imgUrl;
    String duration;
    
    String update;
    
    String domain;
    
    /**
     * A null json leaves every text field null; the image URL comes from the imgh_url key.
     */
    public VideoItem(final VideoList channel, JSONObject json) {
        this.channel = channel;
        if (null != json) {
            title = json.optString("title");
            url = json.optString("url");
            imgUrl = json.optString("imgh_url");
            duration = json.optString("duration");
            update = json.optString("update");
            domain = json.optString("domain");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDuration() {
        return duration;
    }
}

package com.baidu.video.model;

/**
 * An episode listed in an album's play session. Items of site type 2 play from their bdhd url.
 */
public class VideoItem extends Episode {
    private static final long serialVersionUID = 1L;

    private String tvid;
    private String bdhdUrl;
    private PlayParams playParams;

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public String getBdhdUrl() {
        return bdhdUrl;
    }

    public void setBdhdUrl(String bdhdUrl) {
        this.bdhdUrl = bdhdUrl;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }
}

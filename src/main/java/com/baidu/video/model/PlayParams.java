package com.baidu.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The play session of an album: what it is, its episodes and the one being played. VideoPlayer2
 * hands it to the player screen.
 */
public class PlayParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private int type;
    private String title = "";
    private String imgUrl;
    private String actors;
    private String directors;
    private String types;
    private String year;
    private String curEpisode;
    private boolean finished;
    private float rating;
    private String siteUrl = "";
    private String playUrl;
    private String channel;
    private String listName;
    private String referer;
    private boolean playFlag;
    private boolean history;
    private List episodes = new ArrayList();
    private VideoInfo current;
    private VideoItem videoItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The album mode: 1 movie, 2 tv play, 3 tv show, 4 comic, 6 bdhd single video.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setCurEpisode(String curEpisode) {
        this.curEpisode = curEpisode;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * The url of the site the album is played from.
     */
    public String getSite() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl == null ? "" : siteUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getListName() {
        return listName;
    }

    public String getReferer() {
        return referer;
    }

    public boolean isFlagged() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    /**
     * True for a session restored from the play history.
     */
    public boolean isHistory() {
        return history;
    }

    /**
     * Unfinished series other than tv shows list their newest episode first.
     */
    public boolean isReverse() {
        return type != 3 && !finished;
    }

    public List getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List episodes) {
        this.episodes = episodes == null ? new ArrayList() : episodes;
    }

    public VideoInfo getCurrent() {
        return current;
    }

    /**
     * Makes video the current episode and the only selected one.
     */
    public void setCurrent(VideoInfo video) {
        if (current != null) {
            current.setSelected(false);
        }
        current = video;
        if (video != null) {
            video.setSelected(true);
        }
    }

    /**
     * The single item played in mode 1.
     */
    public synchronized VideoItem getVideoItem() {
        if (videoItem == null) {
            videoItem = new VideoItem();
        }
        return videoItem;
    }
}

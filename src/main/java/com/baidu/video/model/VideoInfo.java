package com.baidu.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One playable video: an episode of an album or a single clip. Sources found for it by sniffing
 * are kept in getSources() and are not parcelled.
 */
public class VideoInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String url;
    private int type;
    private String episode;
    private String displayTitle;
    private String imgUrl;
    private String siteName;
    private String tag;
    private boolean playable = true;
    private boolean selected;
    private transient ArrayList<SourceItem> sources;

    public VideoInfo() {
    }

    /**
     * A single clip: its id, title, url and a tag telling where it was picked.
     */
    public VideoInfo(String id, String title, String url, String tag) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.tag = tag;
    }

    VideoInfo(Parcel in) {
        id = in.readString();
        title = in.readString();
        url = in.readString();
        type = in.readInt();
        episode = in.readString();
        displayTitle = in.readString();
        imgUrl = in.readString();
        siteName = in.readString();
        tag = in.readString();
        playable = in.readInt() != 0;
        selected = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(episode);
        dest.writeString(displayTitle);
        dest.writeString(imgUrl);
        dest.writeString(siteName);
        dest.writeString(tag);
        dest.writeInt(playable ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR = new VideoInfoCreator();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The album mode it belongs to; 6 plays from a bdhd url.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The episode number or date as text.
     */
    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    /**
     * The name shown for this episode.
     */
    public String getName() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSiteName() {
        return siteName;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    /**
     * True for the album's current episode; PlayParams.setCurrent moves the mark.
     */
    public boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    public synchronized ArrayList<SourceItem> getSources() {
        if (sources == null) {
            sources = new ArrayList<SourceItem>();
        }
        return sources;
    }
}

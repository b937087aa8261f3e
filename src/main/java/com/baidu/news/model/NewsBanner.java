/*
 * Adapts a News object to the banner interface. The link is the news id, the image is the first
 * entry in images, and read state is kept in hasRead. Building from JSON or a parcel is left to
 * the News constructors.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsBanner extends News implements BannerItem {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NewsBanner> CREATOR = new NewsBannerCreator();

    public NewsBanner(JSONObject obj) throws JSONException {
        super(obj);
    }

    public NewsBanner(JSONObject obj, int channelId) throws JSONException {
        super(obj, channelId);
    }

    NewsBanner(Parcel source) {
        super(source);
    }

    @Override
    public String getLink() {
        return newsId;
    }

    @Override
    public boolean isRead() {
        return this.hasRead;
    }

    @Override
    public void buildJson(boolean isRead) {
        // Only records the read flag that isRead returns; no JSON is built here.
        this.hasRead = isRead;
    }

    @Override
    public String getType() {
        return "news";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Image getImage() {
        // Returns null when the images list is empty.
        return images.size() > 0 ? images.get(0) : null;
    }

    @Override
    public JSONObject toJson() {
        return this.toJson2();
    }


}

package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag shown under a news detail, with the title and id of the news it leads to.
 */
public class RelatedTag implements Parcelable {

    public static final Parcelable.Creator<RelatedTag> CREATOR = new RelatedTagCreator();

    public String name;
    public String newsTitle;
    public String nid;
    public String displayType;
    public String displayUrl;
    public String isSubscribed;

    public RelatedTag() {
    }

    RelatedTag(Parcel source) {
        // Same order as writeToParcel.
        name = source.readString();
        newsTitle = source.readString();
        nid = source.readString();
        displayType = source.readString();
        displayUrl = source.readString();
        isSubscribed = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(newsTitle);
        dest.writeString(nid);
        dest.writeString(displayType);
        dest.writeString(displayUrl);
        dest.writeString(isSubscribed);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Share payload for a news item. It fixes the base type at 1 and adds the news, a share type, text
 * and image URLs. The parcel layout is the three ShareData ints followed by these four fields, in
 * the same order for reading and writing.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NewsShareData extends ShareData {

    public News news = null;
    public int shareType = 0;
    public String text = null;
    public ArrayList<String> imageUrls = new ArrayList<String>();

    public NewsShareData(int type, News news, int shareType, String text) {
        super(1, type);
        this.news = news;
        this.shareType = shareType;
        this.text = text;
    }

    /**
     * In this form shareType stays 0, text stays null and subType keeps its base default.
     */
    public NewsShareData(News news) {
        super(1);
        this.news = news;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        news = source.readParcelable(News.class.getClassLoader());
        shareType = source.readInt();
        text = source.readString();
        // Fills the existing imageUrls list from the parcel.
        source.readStringList(imageUrls);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(news, flags);
        dest.writeInt(shareType);
        dest.writeString(text);
        dest.writeStringList(imageUrls);
    }

    NewsShareData(Parcel source) {
        // The base values passed here are overwritten by readFromParcel.
        super(1, 1);
        readFromParcel(source);
    }

    public static final Parcelable.Creator<NewsShareData> CREATOR = new NewsShareDataCreator();

}

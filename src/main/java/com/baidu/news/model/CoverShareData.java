package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share type 2: a cover picture. imagePath is the saved snapshot, imageUrl the picture's url,
 * sourceUrl the page it links to, and news the cover's news when it has one. category and extra
 * are the cover's type and subject id, reported with the share.
 */
public class CoverShareData extends ShareData {

    public static final Parcelable.Creator<CoverShareData> CREATOR = new CoverShareDataCreator();

    public String imagePath;
    public String title;
    public String sourceUrl;
    public String summary;
    public String imageUrl;
    public News news;
    public String category;
    public String extra;

    public CoverShareData(String imagePath, String title, String sourceUrl, String summary,
            String imageUrl, News news, String category, String extra) {
        super(2, 1);
        this.imagePath = imagePath;
        this.title = title;
        this.sourceUrl = sourceUrl;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.news = news;
        this.category = category;
        this.extra = extra;
    }

    CoverShareData(Parcel parcel) {
        super(2, 1);
        readFromParcel(parcel);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Same order as writeToParcel.
        imagePath = parcel.readString();
        title = parcel.readString();
        sourceUrl = parcel.readString();
        summary = parcel.readString();
        imageUrl = parcel.readString();
        news = parcel.readParcelable(News.class.getClassLoader());
        category = parcel.readString();
        extra = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imagePath);
        dest.writeString(title);
        dest.writeString(sourceUrl);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeParcelable(news, flags);
        dest.writeString(category);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

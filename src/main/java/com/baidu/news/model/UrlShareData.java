package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share type 4: a web page with its title, summary, url, the url of its picture and the local
 * path of that picture.
 */
public class UrlShareData extends ShareData {

    public static final Parcelable.Creator<UrlShareData> CREATOR = new UrlShareDataCreator();

    public String title;
    public String summary;
    public String url;
    public String imageUrl;
    public String imagePath;

    public UrlShareData(String title, String summary, String url, String imageUrl, String imagePath) {
        super(4, 1);
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
    }

    UrlShareData(Parcel parcel) {
        super(4, 1);
        readFromParcel(parcel);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        title = parcel.readString();
        summary = parcel.readString();
        url = parcel.readString();
        imageUrl = parcel.readString();
        imagePath = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

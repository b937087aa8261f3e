package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a news item: its url, the local file it was saved to, and its size in pixels.
 */
public class Image implements Parcelable {

    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

    public String url;
    public String localPath;
    public int width;
    public int height;

    public Image() {
    }

    Image(Parcel parcel) {
        // Same order as writeToParcel.
        url = parcel.readString();
        localPath = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Video content part of type 3 that holds a title, a URL and three images. Its parcel form is the
 * base type, then title and url, then cover, thumbnail and poster as nested parcelables. Reading
 * and writing both follow this order, which differs from the order the fields are declared.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoPart extends Part {

    public String title;
    public String url;
    public Image cover;
    public Image poster;
    public Image thumbnail;

    /**
     * Takes thumbnail before poster, the same order used in the parcel.
     */
    public VideoPart(String title, String url, Image cover, Image thumbnail,
            Image poster) {
        super(3);
        this.title = title;
        this.url = url;
        this.cover = cover;
        this.thumbnail = thumbnail;
        this.poster = poster;
    }

    @Override
    public Part copy() {
        // Shallow copy: the three Image objects are shared with the original.
        return new VideoPart(this.title, this.url, this.cover, this.thumbnail,
                this.poster);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeParcelable(cover, flags);
        parcel.writeParcelable(thumbnail, flags);
        parcel.writeParcelable(poster, flags);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        title = parcel.readString();
        url = parcel.readString();
        // Each image is read with the Image class loader so the nested parcelable can be rebuilt.
        cover = parcel.readParcelable(Image.class.getClassLoader());
        thumbnail = parcel.readParcelable(Image.class.getClassLoader());
        poster = parcel.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoPart> CREATOR = new VideoPartCreator();

    VideoPart(Parcel parcel) {
        // Type 3 is then overwritten by the value read from the parcel.
        super(3);
        readFromParcel(parcel);
    }
}

/*
 * Name and URL pair that can be written to and rebuilt from a Parcel, with both strings in the
 * same order each way.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ForwardMedias implements Parcelable {

    public String name;
    public String url;
    public static final Parcelable.Creator<ForwardMedias> CREATOR = new ForwardMediasCreator();

    public ForwardMedias() {

    }

    /**
     * The parcel constructor delegates to readFromParcel, so construction and later reads share
     * one read order.
     */
    ForwardMedias(Parcel parcel) {
        readFromParcel(parcel);
    }

    protected void readFromParcel(final Parcel parcel) {
        name = parcel.readString();
        url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

}

/*
 * Abstract base for shareable payloads that holds type, subType and flag ints and parcels them in
 * that order. Subclasses extend both readFromParcel and writeToParcel after calling super.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ShareData implements Parcelable {

    public int type = 1;
    public int subType = 1;
    public int flag = 0;

    /**
     * In this form subType keeps its default of 1 and flag keeps 0.
     */
    public ShareData(int type) {
        this.type = type;
    }

    public ShareData(int type, int newsType) {
        this.type = type;
        this.subType = newsType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeInt(flag);
    }

    public void readFromParcel(Parcel source) {
        type = source.readInt();
        subType = source.readInt();
        flag = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

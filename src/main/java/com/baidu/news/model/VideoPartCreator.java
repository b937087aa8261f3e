/*
 * Parcelable.Creator that restores VideoPart from a Parcel via the VideoPart(Parcel) constructor
 * and returns empty VideoPart arrays of the requested size.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VideoPart 对象的内存序列器
 */
class VideoPartCreator implements Parcelable.Creator {

    @Override
    public VideoPart createFromParcel(Parcel parcel) {
        return createVideoPart(parcel);
    }

    @Override
    public VideoPart[] newArray(int size) {
        return newVideoPartArray(size);
    }

    public VideoPart[] newVideoPartArray(int size) {
        return new VideoPart[size];
    }

    public VideoPart createVideoPart(Parcel parcel) {
        return new VideoPart(parcel);
    }
}

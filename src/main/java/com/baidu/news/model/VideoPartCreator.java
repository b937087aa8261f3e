package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VideoPart 对象的内存序列器
 */
class VideoPartCreator implements Parcelable.Creator {

    @Override
    public VideoPart createFromParcel(Parcel paramParcel) {
        // Unpacking is done by the VideoPart(Parcel) constructor.
        return createVideoPart(paramParcel);
    }

    @Override
    public VideoPart[] newArray(int paramInt) {
        return newVideoPartArray(paramInt);
    }

    public VideoPart[] newVideoPartArray(int paramInt) {
        // The returned array holds only nulls.
        return new VideoPart[paramInt];
    }

    public VideoPart createVideoPart(Parcel paramParcel) {
        return new VideoPart(paramParcel);
    }
}

/*
 * Parcelable creator that rebuilds VideoInfo objects from a Parcel through the VideoInfo(Parcel)
 * constructor and allocates typed VideoInfo arrays; the generic overrides delegate to the typed
 * methods.
 */
package com.baidu.video.model;

import android.os.Parcel;
import android.os.Parcelable;

class VideoInfoCreator implements Parcelable.Creator {

    @Override
    public Object[] newArray(int size) {
        return newVideoInfoArray(size);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return newVideoInfo(source);
    }

    public VideoInfo newVideoInfo(Parcel source) {
        return new VideoInfo(source);
    }

    public VideoInfo[] newVideoInfoArray(int size) {
        return new VideoInfo[size];
    }
}

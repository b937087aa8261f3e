package com.baidu.news.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoInfo objects from a Parcel and allocates VideoInfo arrays.
 */
class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {

    @Override
    public VideoInfo createFromParcel(Parcel source) {
        return new VideoInfo(source);
    }

    @Override
    public VideoInfo[] newArray(int size) {
        return new VideoInfo[size];
    }
}

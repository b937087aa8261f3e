package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NewsShareData objects from a Parcel through the NewsShareData Parcel constructor.
 */
class NewsShareDataCreator implements Parcelable.Creator<NewsShareData> {

    @Override
    public NewsShareData[] newArray(int size) {
        return new NewsShareData[size];
    }

    @Override
    public NewsShareData createFromParcel(Parcel source) {
        return new NewsShareData(source);
    }
}

package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CommonTopic objects from a Parcel through the CommonTopic Parcel constructor.
 */
class CommonTopicCreator implements Parcelable.Creator<CommonTopic> {

    @Override
    public CommonTopic[] newArray(int size) {
        return new CommonTopic[size];
    }

    @Override
    public CommonTopic createFromParcel(Parcel source) {
        return new CommonTopic(source);
    }
}

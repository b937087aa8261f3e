package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds RadioTopic objects from a Parcel through the RadioTopic Parcel constructor.
 */
class RadioTopicCreator implements Parcelable.Creator<RadioTopic> {

    @Override
    public RadioTopic[] newArray(int size) {
        return new RadioTopic[size];
    }

    @Override
    public RadioTopic createFromParcel(Parcel source) {
        return new RadioTopic(source);
    }
}

package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PushBeans objects from a Parcel through the PushBeans Parcel constructor.
 */
class PushBeansCreator implements Parcelable.Creator<PushBeans> {

    @Override
    public PushBeans[] newArray(int size) {
        return new PushBeans[size];
    }

    @Override
    public PushBeans createFromParcel(Parcel source) {
        return new PushBeans(source);
    }
}

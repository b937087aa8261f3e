package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NewsBanner objects from a Parcel through the NewsBanner Parcel constructor.
 */
class NewsBannerCreator implements Parcelable.Creator<NewsBanner> {

    @Override
    public NewsBanner[] newArray(int size) {
        return new NewsBanner[size];
    }

    @Override
    public NewsBanner createFromParcel(Parcel source) {
        return new NewsBanner(source);
    }
}

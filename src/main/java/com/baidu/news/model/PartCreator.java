/*
 * Parcelable creator that rebuilds Part objects from a Parcel and allocates Part arrays.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class PartCreator implements Parcelable.Creator<Part> {
    @Override
    public Part[] newArray(int size) {
        return new Part[size];
    }

    @Override
    public Part createFromParcel(Parcel source) {
        return new Part(source);
    }
}

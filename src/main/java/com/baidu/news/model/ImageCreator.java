/*
 * Parcelable.Creator that restores Image objects via the Image(Parcel) constructor and allocates
 * Image arrays, delegating both interface methods to public helpers.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class ImageCreator implements Parcelable.Creator {

    @Override
    public Image createFromParcel(Parcel parcel) {
        return createImage(parcel);
    }

    @Override
    public Image[] newArray(int size) {
        return newImageArray(size);
    }

    public Image[] newImageArray(int size) {
        return new Image[size];
    }

    public Image createImage(Parcel parcel) {
        return new Image(parcel);
    }
}

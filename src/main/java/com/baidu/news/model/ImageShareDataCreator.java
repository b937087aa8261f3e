/*
 * Parcelable.Creator for ImageShareData whose createFromParcel hands the Parcel to the
 * ImageShareData(Parcel) constructor and whose newArray returns an empty ImageShareData array of
 * the requested length.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class ImageShareDataCreator implements Parcelable.Creator {

    @Override
    public ImageShareData createFromParcel(Parcel parcel) {
        return createImageShareData(parcel);
    }

    @Override
    public ImageShareData[] newArray(int size) {
        return newImageShareDataArray(size);
    }

    public ImageShareData[] newImageShareDataArray(int size) {
        return new ImageShareData[size];
    }

    public ImageShareData createImageShareData(Parcel parcel) {
        return new ImageShareData(parcel);
    }

}

/*
 * Parcelable.Creator for ImagePart: reading is delegated to the ImagePart(Parcel) constructor and
 * array creation to a helper returning an empty typed array.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class ImagePartCreator implements Parcelable.Creator {

    @Override
    public ImagePart createFromParcel(Parcel parcel) {
        return createImagePart(parcel);
    }

    @Override
    public ImagePart[] newArray(int size) {
        return newImagePartArray(size);
    }

    public ImagePart[] newImagePartArray(int size) {
        return new ImagePart[size];
    }

    public ImagePart createImagePart(Parcel parcel) {
        return new ImagePart(parcel);
    }

}

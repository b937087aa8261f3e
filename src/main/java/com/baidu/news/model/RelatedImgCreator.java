/*
 * Parcelable creator that rebuilds RelatedImg objects from a Parcel and allocates RelatedImg
 * arrays of the requested size.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class RelatedImgCreator implements Parcelable.Creator<RelatedImg> {

    @Override
    public RelatedImg[] newArray(int size) {
        return new RelatedImg[size];
    }

    @Override
    public RelatedImg createFromParcel(Parcel source) {
        return new RelatedImg(source);
    }
}

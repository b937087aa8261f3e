/*
 * Parcelable creator that rebuilds RelatedTag objects from a Parcel and allocates RelatedTag
 * arrays of the requested size.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class RelatedTagCreator implements Parcelable.Creator<RelatedTag> {

    @Override
    public RelatedTag[] newArray(int size) {
        return new RelatedTag[size];
    }

    @Override
    public RelatedTag createFromParcel(Parcel source) {
        return new RelatedTag(source);
    }
}

/*
 * Parcelable creator that rebuilds RelatedCount objects from a Parcel through their Parcel
 * constructor and allocates typed arrays.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class RelatedCountCreator implements Parcelable.Creator<RelatedCount> {

    @Override
    public RelatedCount[] newArray(int size) {
        return new RelatedCount[size];
    }

    @Override
    public RelatedCount createFromParcel(Parcel source) {
        return new RelatedCount(source);
    }
}

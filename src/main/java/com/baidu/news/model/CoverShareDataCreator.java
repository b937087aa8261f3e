/*
 * Parcelable.Creator for CoverShareData: createFromParcel passes the Parcel to the
 * CoverShareData(Parcel) constructor, which does all the reading, and newArray allocates an empty
 * typed array of the requested size.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class CoverShareDataCreator implements Parcelable.Creator {

    @Override
    public CoverShareData createFromParcel(Parcel parcel) {
        return createCoverShareData(parcel);
    }

    @Override
    public CoverShareData[] newArray(int size) {
        return newCoverShareDataArray(size);
    }

    public CoverShareData[] newCoverShareDataArray(int size) {
        return new CoverShareData[size];
    }

    public CoverShareData createCoverShareData(Parcel parcel) {
        return new CoverShareData(parcel);
    }

}

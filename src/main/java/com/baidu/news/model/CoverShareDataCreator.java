package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for CoverShareData; unpacking is done by the CoverShareData(Parcel)
 * constructor.
 */
class CoverShareDataCreator implements Parcelable.Creator {

    @Override
    public CoverShareData createFromParcel(Parcel paramParcel) {
        return createCoverShareData(paramParcel);
    }

    @Override
    public CoverShareData[] newArray(int paramInt) {
        return newCoverShareDataArray(paramInt);
    }

    public CoverShareData[] newCoverShareDataArray(int paramInt) {
        // The returned array holds only nulls for the caller to fill.
        return new CoverShareData[paramInt];
    }

    public CoverShareData createCoverShareData(Parcel paramParcel) {
        return new CoverShareData(paramParcel);
    }

}

package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UrlShareData; the UrlShareData(Parcel) constructor does the unpacking.
 */
class UrlShareDataCreator implements Parcelable.Creator {

    @Override
    public UrlShareData createFromParcel(Parcel paramParcel) {
        return createUrlShareData(paramParcel);
    }

    @Override
    public UrlShareData[] newArray(int paramInt) {
        return newUrlShareDataArray(paramInt);
    }

    public UrlShareData[] newUrlShareDataArray(int paramInt) {
        // The returned array holds only nulls for the caller to fill.
        return new UrlShareData[paramInt];
    }

    public UrlShareData createUrlShareData(Parcel paramParcel) {
        return new  UrlShareData(paramParcel);
    }

}

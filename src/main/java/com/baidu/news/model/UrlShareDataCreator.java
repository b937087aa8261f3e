/*
 * Parcelable.Creator for UrlShareData: createFromParcel passes the Parcel to the
 * UrlShareData(Parcel) constructor and newArray returns an empty UrlShareData array of the
 * requested size.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class UrlShareDataCreator implements Parcelable.Creator {

    @Override
    public UrlShareData createFromParcel(Parcel parcel) {
        return createUrlShareData(parcel);
    }

    @Override
    public UrlShareData[] newArray(int size) {
        return newUrlShareDataArray(size);
    }

    public UrlShareData[] newUrlShareDataArray(int size) {
        return new UrlShareData[size];
    }

    public UrlShareData createUrlShareData(Parcel parcel) {
        return new  UrlShareData(parcel);
    }

}

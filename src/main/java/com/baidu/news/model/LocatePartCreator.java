/*
 * Parcelable.Creator for LocatePart: createFromParcel leaves all reading to the LocatePart(Parcel)
 * constructor, and newArray returns an empty LocatePart array of the given size.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class LocatePartCreator implements Parcelable.Creator {

    @Override
    public LocatePart createFromParcel(Parcel parcel) {
        return createLocatePart(parcel);
    }

    @Override
    public LocatePart[] newArray(int size) {
        return newLocatePartArray(size);
    }

    public LocatePart[] newLocatePartArray(int size) {
        return new LocatePart[size];
    }

    public LocatePart createLocatePart(Parcel parcel) {
        return new LocatePart(parcel);
    }
}

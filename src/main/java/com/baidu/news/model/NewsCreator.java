/*
 * Raw Parcelable.Creator for News. createFromParcel and newArray delegate to typed helpers that
 * call the News parcel constructor or allocate a News array.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class NewsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public News[] createArray(int size) {
        return new News[size];
    }

    public News createItem(Parcel parcel) {
        return new News(parcel);
    }
};

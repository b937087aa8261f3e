/*
 * Parcelable.Creator that turns a Parcel into ForwardMedias through its Parcel constructor and
 * builds empty ForwardMedias arrays of a given size; the public helpers do the actual work.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class ForwardMediasCreator implements Parcelable.Creator {

    @Override
    public ForwardMedias createFromParcel(Parcel parcel) {
        return createForwardMedias(parcel);
    }

    @Override
    public ForwardMedias[] newArray(int size) {
        return newForwardMediasArray(size);
    }

    public ForwardMedias[] newForwardMediasArray(int size) {
        return new ForwardMedias[size];
    }

    public ForwardMedias createForwardMedias(Parcel parcel) {
        return new ForwardMedias(parcel);
    }
}

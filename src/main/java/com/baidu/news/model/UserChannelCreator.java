/*
 * Parcelable.Creator that rebuilds UserChannel objects through the UserChannel(Parcel) constructor
 * and creates empty UserChannel arrays, delegating each interface method to a public helper.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class UserChannelCreator implements Parcelable.Creator {

    @Override
    public UserChannel createFromParcel(Parcel parcel) {
        return createUserChannel(parcel);
    }

    @Override
    public UserChannel[] newArray(int size) {
        return newUserChannelArray(size);
    }

    public UserChannel[] newUserChannelArray(int size) {
        return new UserChannel[size];
    }

    public UserChannel createUserChannel(Parcel parcel) {
        return new UserChannel(parcel);
    }
}

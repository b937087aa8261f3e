package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds BaiduAccount objects from a Parcel through the BaiduAccount Parcel constructor.
 */
class BaiduAccountCreator implements Parcelable.Creator<BaiduAccount> {

    @Override
    public BaiduAccount[] newArray(int size) {
        return new BaiduAccount[size];
    }

    @Override
    public BaiduAccount createFromParcel(Parcel source) {
        return new BaiduAccount(source);
    }
}

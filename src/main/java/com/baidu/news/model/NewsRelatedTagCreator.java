/*
 * Parcelable creator that rebuilds NewsRelatedTag objects from a Parcel through their Parcel
 * constructor and allocates typed arrays.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

class NewsRelatedTagCreator implements Parcelable.Creator<NewsRelatedTag> {

    @Override
    public NewsRelatedTag[] newArray(int size) {
        return new NewsRelatedTag[size];
    }

    @Override
    public NewsRelatedTag createFromParcel(Parcel source) {
        return new NewsRelatedTag(source);
    }
}

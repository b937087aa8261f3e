package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Author objects from a Parcel through the Author Parcel constructor.
 */
class AuthorCreator implements Parcelable.Creator<Author> {

    @Override
    public Author[] newArray(int size) {
        return new Author[size];
    }

    @Override
    public Author createFromParcel(Parcel source) {
        return new Author(source);
    }
}

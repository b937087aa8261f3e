package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Comment objects from a Parcel through the Comment Parcel constructor.
 */
class CommentCreator implements Parcelable.Creator<Comment> {

    @Override
    public Comment[] newArray(int size) {
        return new Comment[size];
    }

    @Override
    public Comment createFromParcel(Parcel source) {
        return new Comment(source);
    }
}

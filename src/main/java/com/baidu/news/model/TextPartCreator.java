package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TextPart objects from a Parcel through the TextPart Parcel constructor.
 */
class TextPartCreator implements Parcelable.Creator<TextPart> {

    @Override
    public TextPart[] newArray(int size) {
        return new TextPart[size];
    }

    @Override
    public TextPart createFromParcel(Parcel source) {
        return new TextPart(source);
    }
}

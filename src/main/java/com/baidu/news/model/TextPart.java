/*
 * Text content part of type 1. Its parcel form is the base type int followed by the text string.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextPart extends Part {

    public String text;
    
    public TextPart(String text) {
        super(1);
        this.text = text;
    }

    @Override
    public Part copy() {
        // The copy refers to the same String, which is immutable.
        return new TextPart(this.text);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.text);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.text = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Parcelable.Creator<TextPart> CREATOR = new TextPartCreator();
    
    /**
     * super(1) sets type 1, which readFromParcel then overwrites with the value from the parcel.
     */
    TextPart(Parcel parcel) {
        super(1);
        readFromParcel(parcel);
    }
}

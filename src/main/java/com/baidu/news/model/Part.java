/*
 * Base content part that carries an integer type and parcels it as a single int. Subclasses call
 * super and then append their own fields.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Part implements Parcelable {

    public int type = 1;

    public Part(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
    }

    public void readFromParcel(Parcel parcel) {
        this.type = parcel.readInt();
    }

    /**
     * Calls readFromParcel, which subclasses override.
     */
    public Part(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<Part> CREATOR = new PartCreator();

    /**
     * Copies only the type. Subclasses override this to copy their own fields as well.
     */
    public Part copy() {
        return new Part(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

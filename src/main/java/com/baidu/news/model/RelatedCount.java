/*
 * Holds a news item's up, down and comment counts and passes them through a Parcel as three ints.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The up, down and comment counts of a news item.
 */
public class RelatedCount implements Parcelable {

    public static final Parcelable.Creator<RelatedCount> CREATOR = new RelatedCountCreator();

    public int up;
    public int down;
    public int comment;

    public RelatedCount() {
    }

    /**
     * Reads the ints in the order writeToParcel writes them (up, down, comment); changing one
     * order without the other would swap the counts.
     */
    RelatedCount(Parcel source) {
        up = source.readInt();
        down = source.readInt();
        comment = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(up);
        dest.writeInt(down);
        dest.writeInt(comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

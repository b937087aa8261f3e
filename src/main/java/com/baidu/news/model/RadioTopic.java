/*
 * Radio topic with an id and a subtitle. Parcelling writes the InfoTopic fields, then id and
 * subtitle, and reads them back in that same order.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RadioTopic extends InfoTopic {

    public String subtitle;
    
    public RadioTopic(String id) {
        super(id);
    }

    @Override
    public String getType() {
        return "radio";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.id);
        parcel.writeString(this.subtitle);
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.id = parcel.readString();
        this.subtitle = parcel.readString();
    }

    public static final Parcelable.Creator<RadioTopic> CREATOR = new RadioTopicCreator();

    /**
     * Starts from the implicit no-argument InfoTopic constructor, then restores every field
     * through the overridden readFromParcel.
     */
    RadioTopic(Parcel parcel) {
        readFromParcel(parcel);
    }
}

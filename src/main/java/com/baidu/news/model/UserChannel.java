package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A channel in the user's list as the server and the store name it: id, type and name. Media and
 * author channels also carry a logo url (tag) and an intro (keyword); area channels carry an
 * address (extra).
 */
public class UserChannel implements Parcelable {

    public static final Parcelable.Creator<UserChannel> CREATOR = new UserChannelCreator();

    public String id = "";
    public String type = "";
    public String name = "";
    public String tag = "";
    public String keyword = "";
    public String extra = "";

    public UserChannel(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public UserChannel(String id, String type, String name) {
        this(type, name);
        this.id = id;
    }

    public UserChannel(String id, String type, String name, String extra) {
        this(id, type, name);
        this.extra = extra;
    }

    public UserChannel(String id, String type, String name, String tag, String keyword) {
        this(id, type, name);
        this.tag = tag;
        this.keyword = keyword;
    }

    UserChannel(Parcel parcel) {
        id = parcel.readString();
        type = parcel.readString();
        name = parcel.readString();
        tag = parcel.readString();
        keyword = parcel.readString();
        extra = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(keyword);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

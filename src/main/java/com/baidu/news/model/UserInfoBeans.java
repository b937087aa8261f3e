package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The user's reading statistics and profile as the server reports them (see UserInfoParser).
 */
public class UserInfoBeans implements Parcelable {

    public static final Parcelable.Creator<UserInfoBeans> CREATOR = new UserInfoBeansCreator();

    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    /**
     * No sex chosen; the same value as UNSET_VALUE, so a result without a sex counts as unset.
     */
    public static final int SEX_UNKNOWN = -1;
    public static final int UNSET_VALUE = -1;

    public int errno;
    public int readCount;
    public String readCountDesc = "";
    public int commentCount;
    public int collectCount;
    public String fightPercent = "";
    public int gender;
    public String age = "";
    public int openTimes;
    public String openTimesDesc = "";
    public String usedDuration = "";
    public String usedDurationDesc = "";
    public int hometownConfirmed;
    public int ageConfirmed;
    public String hometown = "";
    public int unreadComment;
    public ArrayList<News> readNewsList = new ArrayList<News>();

    public UserInfoBeans() {
    }

    UserInfoBeans(Parcel parcel) {
        // Same order as writeToParcel.
        errno = parcel.readInt();
        readCount = parcel.readInt();
        readCountDesc = parcel.readString();
        commentCount = parcel.readInt();
        collectCount = parcel.readInt();
        fightPercent = parcel.readString();
        gender = parcel.readInt();
        age = parcel.readString();
        openTimes = parcel.readInt();
        openTimesDesc = parcel.readString();
        usedDuration = parcel.readString();
        usedDurationDesc = parcel.readString();
        hometownConfirmed = parcel.readInt();
        ageConfirmed = parcel.readInt();
        hometown = parcel.readString();
        unreadComment = parcel.readInt();
        parcel.readTypedList(readNewsList, News.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errno);
        dest.writeInt(readCount);
        dest.writeString(readCountDesc);
        dest.writeInt(commentCount);
        dest.writeInt(collectCount);
        dest.writeString(fightPercent);
        dest.writeInt(gender);
        dest.writeString(age);
        dest.writeInt(openTimes);
        dest.writeString(openTimesDesc);
        dest.writeString(usedDuration);
        dest.writeString(usedDurationDesc);
        dest.writeInt(hometownConfirmed);
        dest.writeInt(ageConfirmed);
        dest.writeString(hometown);
        dest.writeInt(unreadComment);
        dest.writeTypedList(readNewsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

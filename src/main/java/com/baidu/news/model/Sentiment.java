/*
 * Holds public opinion counts for a product and moves them between JSON, Parcel and other
 * instances. The JSON constructor and toJson use the same snake_case keys, so toJson output can be
 * read back in. The Parcel constructor reads fields in the order writeToParcel writes them. String
 * fields start as "", so a default instance has isValid false.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.news.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public opinion about a product: its ids, name, tag type and the good, middle and bad counts.
 */
public class Sentiment implements Parcelable {

    /**
     * Android looks up this Creator by the CREATOR name to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Sentiment> CREATOR = new Parcelable.Creator<Sentiment>() {
        @Override
        public Sentiment createFromParcel(Parcel source) {
            return new Sentiment(source);
        }

        @Override
        public Sentiment[] newArray(int size) {
            return new Sentiment[size];
        }
    };

    public String bid = "";
    public String pid = "";
    public String name = "";
    public String tagType = "";
    public int goodCount;
    public int middleCount;
    public int badCount;

    public Sentiment() {
    }

    /**
     * Reads the keys that toJson writes; a missing key leaves "" or 0.
     */
    public Sentiment(JSONObject json) {
        // Missing keys fall back to the opt defaults: "" for optString and 0 for optInt.
        bid = json.optString("bid");
        pid = json.optString("pid");
        name = json.optString("name");
        tagType = json.optString("tag_type");
        goodCount = json.optInt("good_count");
        middleCount = json.optInt("middle_count");
        badCount = json.optInt("bad_count");
    }

    /**
     * The field order must stay identical to writeToParcel: four strings, then the good, middle
     * and bad counts.
     */
    Sentiment(Parcel source) {
        bid = source.readString();
        pid = source.readString();
        name = source.readString();
        tagType = source.readString();
        goodCount = source.readInt();
        middleCount = source.readInt();
        badCount = source.readInt();
    }

    /**
     * A sentiment is shown only when it names a product.
     */
    public boolean isValid() {
        // Only name decides this; ids and counts are not checked.
        return !Utils.isEmpty(name);
    }

    public void copyFrom(Sentiment other) {
        // A null source leaves every field unchanged.
        if (other == null) {
            return;
        }
        bid = other.bid;
        pid = other.pid;
        name = other.name;
        tagType = other.tagType;
        goodCount = other.goodCount;
        middleCount = other.middleCount;
        badCount = other.badCount;
    }

    /**
     * The keys match the JSON constructor, so {"name":"X","good_count":3} read back gives name "X"
     * and goodCount 3.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("bid", bid);
        json.put("pid", pid);
        json.put("name", name);
        json.put("tag_type", tagType);
        json.put("good_count", goodCount);
        json.put("middle_count", middleCount);
        json.put("bad_count", badCount);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bid);
        dest.writeString(pid);
        dest.writeString(name);
        dest.writeString(tagType);
        dest.writeInt(goodCount);
        dest.writeInt(middleCount);
        dest.writeInt(badCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

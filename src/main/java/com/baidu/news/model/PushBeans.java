/*
 * Push subscription entry that holds banner and subscribe flags as 0/1 ints, plus a type and a
 * name. It can be built from JSON, from a parcel or from explicit values. toJson, writeToParcel
 * and copyFrom all carry the same four fields. Equality compares only name and type, so the flags
 * never distinguish two entries.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBeans implements Parcelable {

    public int showBanner;

    public int subscribe = 0;

    public String type;

    public String name;

    /**
     * A null object leaves every field at its default: both ints 0 and both strings null. For
     * missing keys, optInt yields 0 and optString yields an empty string.
     */
    public PushBeans(JSONObject obj) {
        if (obj != null) {
            showBanner = obj.optInt("show_banner");
            subscribe = obj.optInt("subscribe");
            type = obj.optString("type");
            name = obj.optString("name");
        }
    }

    /**
     * Only the value 1 counts as subscribed; a value of 2, for example, reads as false.
     */
    public boolean isSubscribed() {
        return 1 == subscribe;
    }

    public void setSubscribed(boolean enable) {
        // Stores 1 or 0, so isSubscribed returns what was set.
        this.subscribe = enable ? 1 : 0;
    }

    public boolean isShowBanner() {
        return 1 == showBanner;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("show_banner", this.showBanner);
            obj.put("subscribe", this.subscribe);
            obj.put("name", this.name);
            obj.put("type", this.type);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showBanner);
        dest.writeInt(this.subscribe);
        dest.writeString(this.type);
        dest.writeString(this.name);
    }

    /**
     * Reads in the order writeToParcel writes: showBanner, subscribe, type, name.
     */
    private void readFromParcel(Parcel source) {
        this.showBanner = source.readInt();
        this.subscribe = source.readInt();
        this.type = source.readString();
        this.name = source.readString();
    }

    public static final Parcelable.Creator<PushBeans> CREATOR = new PushBeansCreator();

    PushBeans(Parcel source) {
        readFromParcel(source);
    }

    public PushBeans() {
    }

    /**
     * In this form showBanner stays 0.
     */
    public PushBeans(String type, String name, int subscribe) {
        this.type = type;
        this.name = name;
        this.subscribe = subscribe;
    }

    /**
     * Overwrites all four fields from data, which must not be null.
     */
    public void copyFrom(PushBeans data) {
        showBanner = data.showBanner;
        subscribe = data.subscribe;
        type = data.type;
        name = data.name;
    }

    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(" mName ::").append(this.name).append(" mType::")
                .append(this.type).append(" mShow_banner :: ")
                .append(this.showBanner).append(" mSubscribe ::")
                .append(this.subscribe);
        return sBuilder.toString();
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof PushBeans))
            return false;
        else {
            // The flags are ignored, so an entry whose subscribe value changed still equals the
            // original.
            return (this.name.equals(((PushBeans) object).name)
                    && this.type.equals(((PushBeans) object).type));
        }
    }

}

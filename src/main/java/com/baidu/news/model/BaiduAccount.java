/*
 * Holds six account strings and moves them between JSON and a Parcel, using the same field order
 * on each path. The JSON key for displayName is display_name.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class BaiduAccount implements Parcelable, JsonSerializable {
    public static final Creator<BaiduAccount> CREATOR = new BaiduAccountCreator();
    public String bduss = "";
    public String uid = "";
    public String username = "";
    public String displayName = "";
    public String ptoken = "";
    public String stoken = "";

    BaiduAccount(final Parcel parcel) {
        readFromParcel(parcel);
    }

    public BaiduAccount(final String bduss, final String uid,
            final String username, final String displayName, final String ptoken, final String stoken) {
        this.bduss = bduss;
        this.uid = uid;
        this.username = username;
        this.displayName = displayName;
        this.ptoken = ptoken;
        this.stoken = stoken;
    }

    public BaiduAccount(final JSONObject json) {
        super();
        this.fromJson(json);
    }

    /**
     * Missing keys become empty strings through optString, so an absent key never raises an error
     * here.
     */
    public void fromJson(final JSONObject json) {
        this.bduss = json.optString("bduss");
        this.uid = json.optString("uid");
        this.username = json.optString("username");
        this.displayName = json.optString("display_name");
        this.ptoken = json.optString("ptoken");
        this.stoken = json.optString("stoken");
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        // Every value is a string under a constant key, so put is not expected to fail; any
        // exception is ignored and the object built so far is returned.
        try {
            json.put("bduss", this.bduss);
            json.put("uid", this.uid);
            json.put("username", this.username);
            json.put("display_name", this.displayName);
            json.put("ptoken", this.ptoken);
            json.put("stoken", this.stoken);
        } catch (final Exception e) {
            // ignored
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel fields carry no names, so this write order must match readFromParcel exactly.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.bduss);
        dest.writeString(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.displayName);
        dest.writeString(this.ptoken);
        dest.writeString(this.stoken);
    }

    public void readFromParcel(final Parcel parcel) {
        this.bduss = parcel.readString();
        this.uid = parcel.readString();
        this.username = parcel.readString();
        this.displayName = parcel.readString();
        this.ptoken = parcel.readString();
        this.stoken = parcel.readString();
    }
}

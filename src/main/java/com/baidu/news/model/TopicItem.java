/*
 * Id, name and type triple that converts to and from JSON under the keys id, name and type. It
 * parcels the same three strings, writing and reading them in the same order.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicItem implements Parcelable {

    public TopicItem() {

    }

    public String id;
    public String name;
    public String type;

    public TopicItem(JSONObject data) {
        // A null object leaves all three fields null. Missing keys become empty strings through
        // optString.
        parseJson(data);
    }

    private void parseJson(JSONObject data) {
        if (null != data) {
            this.id = data.optString("id");
            this.name = data.optString("name");
            this.type = data.optString("type");
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", this.id);
            json.put("name", this.name);
            json.put("type", this.type);
        } catch (JSONException je) {
            // On failure the stack trace is printed and the partly filled object is returned.
            je.printStackTrace();
        }
        return json;
    }

    /**
     * Reads id, name and type in the order writeToParcel uses. It is protected so subclasses can
     * extend it.
     */
    protected void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.type = source.readString();
    }


    /**
     * Protected so that subclasses can build from a parcel by delegating to the overridable
     * readFromParcel.
     */
    protected TopicItem(Parcel source) {
        this.readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Creator here refers to the nested Parcelable.Creator type, which is inherited through the
     * interface.
     */
    public static final Creator<TopicItem> CREATOR = new TopicItemCreator();
}

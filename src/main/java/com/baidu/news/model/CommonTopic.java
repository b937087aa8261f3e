/*
 * Topic addressed by a dataset and id pair plus a display name. It extends the Topic JSON and
 * parcel forms with these three strings and maps the JSON key has_more onto the inherited visible
 * flag. getTitle joins dataset and id with an underscore; for example, dataset news and id 42 give
 * news_42.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTopic extends Topic {

    public static final Parcelable.Creator<CommonTopic> CREATOR = new CommonTopicCreator();
    public String dataset = "";
    public String id = "";
    public String displayName = "";

    CommonTopic(final Parcel parcel) {
        readFromParcel(parcel);
    }

    public CommonTopic(final String dataset, final String id, final String displayName) {
        this.dataset = dataset;
        this.id = id;
        this.displayName = displayName;
    }

    public CommonTopic(final JSONObject json) throws JSONException {
        super();
        parseJson(json);
    }

    @Override
    public void parseJson(final JSONObject json) throws JSONException {
        super.parseJson(json);
        dataset = json.optString("dataset");
        id = json.optString("id");
        displayName = json.optString("display_name");
        // has_more defaults to true when absent, so a topic without that key stays visible.
        visible = json.optBoolean("has_more", true);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.put("dataset", dataset);
            json.put("id", id);
            json.put("display_name", displayName);
            json.put("has_more", visible);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String getType() {
        return "common";
    }

    @Override
    public String getTitle() {
        // String.valueOf turns a null dataset into the text null instead of failing.
        return new StringBuilder(String.valueOf(dataset)).append("_").append(
                id).toString();
    }

    @Override
    public boolean equals(final Object value) {
        // All three strings must match for equality. hashCode uses only displayName, so equal
        // topics always share a hash.
        if ((value instanceof CommonTopic)) {
            final CommonTopic topic = (CommonTopic) value;
            if ((topic.dataset.equals(dataset)) && (topic.id.equals(id))
                    && (topic.displayName.equals(displayName))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(dataset);
        parcel.writeString(id);
        parcel.writeString(displayName);
    }

    @Override
    public void readFromParcel(final Parcel parcel) {
        // Topic fields are read first, then dataset, id and displayName, as writeToParcel writes
        // them.
        super.readFromParcel(parcel);
        dataset = parcel.readString();
        id = parcel.readString();
        displayName = parcel.readString();
    }

    @Override
    public int hashCode() {
        return displayName.hashCode();
    }
}

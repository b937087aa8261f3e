/*
 * Writer topic identified by its id. It fills itself from JSON with opt lookups, so missing keys
 * become empty strings or false, writes the same keys back to JSON, and round-trips through a
 * Parcel after the Topic fields. getKey returns the id and getTitle the name; equality and hashing
 * go by id alone.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Author extends Topic {

    private static final String TAG = Author.class.getSimpleName();
    public static final Parcelable.Creator<Author> CREATOR = new AuthorCreator();
    public String id = "";
    public String name = "";
    public String newsTitle = "";
    public String desc = "";
    /**
     * Both images stay null until parseJson or a parcel fills them, and toJson skips an image key
     * while its Image is null.
     */
    public Image image = null;
    public Image bigImage = null;
    public boolean hasNew = false;

    Author(final Parcel parcel) {
        readFromParcel(parcel);
    }

    public Author(final String id, final String name) {
        this.id = id;
        this.name = name;
    }

    public Author(final JSONObject json) throws JSONException {
        parseJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getType() {
        return "internet_writer";
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public void parseJson(final JSONObject json) throws JSONException {
        super.parseJson(json);
        id = json.optString("id");
        name = json.optString("name");
        newsTitle = json.optString("news_title");
        desc = json.optString("desc");
        // parseJson always creates both Image objects, even when the image keys are missing; in
        // that case their url is the empty string.
        image = new Image();
        image.url = json.optString("image");
        bigImage = new Image();
        bigImage.url = json.optString("big_image");
        hasNew = json.optBoolean("has_new", false);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("news_title", newsTitle);
            json.put("desc", desc);
            json.put("has_new", hasNew);
            if (image != null) {
                json.put("image", image.url);
            }
            if (bigImage != null) {
                json.put("big_image", bigImage.url);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(newsTitle);
        parcel.writeString(desc);
        parcel.writeParcelable(image, flags);
        parcel.writeParcelable(bigImage, flags);
        // hasNew travels as a one-element boolean array, and readFromParcel must read it back the
        // same way.
        parcel.writeBooleanArray(new boolean[] { hasNew });
    }

    @Override
    public void readFromParcel(final Parcel parcel) {
        super.readFromParcel(parcel);
        id = parcel.readString();
        name = parcel.readString();
        newsTitle = parcel.readString();
        desc = parcel.readString();
        image = parcel.readParcelable(Image.class.getClassLoader());
        bigImage = parcel.readParcelable(Image.class.getClassLoader());
        // readBooleanArray needs an array of the same length as the written one, so the array is
        // sized 1; its initial value is overwritten.
        final boolean[] booleans =
                new boolean[]{hasNew};
        parcel.readBooleanArray(booleans);
        hasNew = booleans[0];
    }

    @Override
    public boolean equals(final Object value) {
        // Two authors with the same id are equal regardless of name or images, which matches
        // hashCode, since it also uses only the id.
        return (value != null) && (value instanceof Author) && id.equals(((Author) value).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

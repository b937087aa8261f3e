/*
 * User preference model with a version, a label, a list position and two lists: liked names with
 * weights, and disliked name/type pairs. Each list element can be built from JSON or explicit
 * values, parcels itself, and defines equality that ArrayList methods such as contains and remove
 * rely on. copyFrom replaces only the two lists.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserModelBeans {

    public int version;
    public String label;

    public ArrayList<LikeModel> likes = new ArrayList<LikeModel>();
    public ArrayList<HateModel> hates = new ArrayList<HateModel>();

    public int position = 0;

    public static class LikeModel implements Parcelable {
        public String name;
        public int weight;

        public LikeModel(String name, int weight) {
            this.name = name;
            this.weight = weight;
        }

        public LikeModel(Parcel source) {
            this.readFromParcel(source);
        }

        /**
         * A null object leaves name null and weight 0. optInt gives 0 for a missing weight.
         */
        public LikeModel(JSONObject data) {
            if (null != data) {
                this.name = data.optString("name");
                this.weight = data.optInt("weight");
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.weight);
        }

        /**
         * Reads name and then weight, the order writeToParcel uses.
         */
        private void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.weight = source.readInt();
        }

        public static final Creator<LikeModel> CREATOR = new LikeModelCreator();

        @Override
        public boolean equals(Object object) {
            if (object == null )
                return false;

            else {
                // Matches on name alone, so two likes with different weights are equal.
                return (this.name.equals((((LikeModel) object).name)));
            }
        }

    }

    public static class HateModel implements Parcelable {
        public String name;
        public String type;

        public HateModel(String name, String type) {
            this.name = name;
            this.type = type;
        }

        public HateModel(Parcel source) {
            this.readFromParcel(source);
        }

        /**
         * A null object leaves both name and type null.
         */
        public HateModel(JSONObject data) {
            if (null != data) {
                this.name = data.optString("name");
                this.type = data.optString("type");
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.type);
        }

        /**
         * Reads name and then type, the order writeToParcel uses.
         */
        private void readFromParcel(Parcel source) {
            this.name = source.readString();
            this.type = source.readString();
        }

        public static final Creator<HateModel> CREATOR = new HateModelCreator();

        @Override
        public boolean equals(Object object) {
            if (object == null || !(object instanceof HateModel))
                return false;

            else {
                // Names are compared after toLowerCase, while type must match exactly. For
                // example, "Sports"/"a" equals "sports"/"a" but not "sports"/"b".
                return (this.name.toLowerCase().equals(
                        (((HateModel) object).name.toLowerCase())) && this.type
                        .equals(((HateModel) object).type));
            }
        }
    }

    /**
     * The element objects are shared, not copied. version, label and position keep their current
     * values, and userModel must not be null.
     */
    public void copyFrom(UserModelBeans userModel) {
        this.likes.clear();
        this.likes.addAll(userModel.likes);
        this.hates.clear();
        this.hates.addAll(userModel.hates);
    }

}

/*
 * Abstract base for listed topics. It keeps timestamps, a visibility flag, loaded and total
 * counts, and a list of news ids. It exchanges the timestamps and ids with JSON and parcels all
 * six fields. Subclasses supply the title and type, which together form the key.
 */
package com.baidu.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Topic implements Parcelable, BannerType, JsonSerializable {

    public String timestamp = "";
    public String lastUpdate = "";
    public boolean visible = true;
    public int loadedCount;
    public int totalCount;
    public ArrayList<String> nidList = new ArrayList<String>();
    
    /**
     * nidList is cleared first, so a response without "nids" leaves it empty. Missing timestamps
     * become empty strings. getJSONArray throws if "nids" is present but is not an array.
     */
    public void parseJson(JSONObject obj)  throws JSONException {
        timestamp = obj.optString("timestamp");
        lastUpdate = obj.optString("last_update");
        nidList.clear();
        if (obj.has("nids")) {
            JSONArray arrayJson = obj.getJSONArray("nids");
            for (int i = 0; i < arrayJson.length(); i++) {
                nidList.add(arrayJson.getString(i));
            }
        }
    }
    
    /**
     * Writes only timestamp, last_update and nids, so visibility and counts are not kept in JSON.
     * An empty list gives an empty array.
     */
    @Override
    public JSONObject toJson(){
        JSONObject obj = new JSONObject();
        try{
        obj.put("timestamp", this.timestamp);
        obj.put("last_update", this.lastUpdate);
        JSONArray arrJson = new JSONArray();
        for(int i = 0; i< this.nidList.size(); i++){
            arrJson.put(this.nidList.get(i));
        }
        obj.put("nids", arrJson);
        }catch (JSONException je){
            // On failure the trace is printed and the partly filled object is returned.
            je.printStackTrace();
        }
        return obj;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(timestamp);
        parcel.writeString(lastUpdate);
        // visible is written as a one-element array, which readFromParcel reads back into temp.
        parcel.writeBooleanArray(new boolean[]{this.visible});
        parcel.writeInt(loadedCount);
        parcel.writeInt(totalCount);
        parcel.writeStringList(this.nidList);
    }

    public void readFromParcel(Parcel parcel) {
        timestamp = parcel.readString();
        lastUpdate = parcel.readString();
        boolean temp[] = new boolean[1];
        parcel.readBooleanArray(temp);
        visible = temp[0];
        loadedCount = parcel.readInt();
        totalCount = parcel.readInt();
        // A new list is created here so that readStringList fills an empty list.
        nidList = new ArrayList<String>();
        parcel.readStringList(this.nidList);
    }

    public abstract String getTitle();
    
    public boolean isVisible() {
        return visible;
    }
    
    public String getKey() {
        // For example, type "tag" and title "x" give the key "tag_x".
        return new StringBuilder(String.valueOf(getType())).append("_").append(getTitle()).toString();
    }
}

/*
 * Holds one image's size, URL, title, package flag and picture count. The values are read from a
 * JSON object or JSON text and written back as JSON text with the same keys. Two instances are
 * equal when their objUrl strings match, and hashCode uses the same field.
 */
package com.baidu.news.model;

import android.text.TextUtils;

import com.baidu.news.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo {
    public int width = 0;
    public int height = 0;
    public String objUrl = "";
    public String title = "";
    public String packageFlag = "";
    public int picNum = 0;
    
    public ImageInfo(JSONObject jObject) {
        fromJson(jObject);
    }
    
    public ImageInfo(String jsonStr) throws JSONException {
        JSONObject jObject = new JSONObject(jsonStr);        
        fromJson(jObject);
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (null != obj && obj instanceof ImageInfo) {
            flag = objUrl.equals(((ImageInfo)obj).objUrl);
        }
        return flag;
    }
    
    @Override
    public int hashCode() {
        return objUrl == null ? 0 : objUrl.hashCode();
    }
    
    /**
     * Each missing key falls back to 0 or an empty string, so no string field is null after
     * parsing.
     */
    public void fromJson(JSONObject jObject){       
        width = jObject.has("width") ? jObject
                .optInt("width") : 0;
        height = jObject.has("height") ? jObject
                .optInt("height") : 0;
        objUrl = jObject.has("objurl") ? jObject
                .optString("objurl") : "";
        title = jObject.has("title") ? jObject
                .optString("title") : "";
        packageFlag = jObject.has("packageflag") ? jObject
                .optString("packageflag") : "";
        picNum = jObject.has("picnum") ? jObject
                .optInt("picnum") : 0;        
    }
    
    /**
     * Returns text rather than a JSONObject, which the String constructor can parse back into an
     * equal object.
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("width", width);
            obj.put("height", height);
            obj.put("objurl", objUrl);
            obj.put("title", title);
            obj.put("packageflag", packageFlag);
            obj.put("picnum", picNum);
        } catch (Exception ex) {
            AppLog.logMessage("toJson exception = " + ex.toString());
        }
        return obj.toString();
    }
    
    /**
     * Valid only when width, height and picNum are all positive and both packageFlag and objUrl
     * are non-empty.
     */
    public boolean isValid() {
        return width > 0 && height > 0 && picNum > 0 &&
                !TextUtils.isEmpty(packageFlag) &&
                !TextUtils.isEmpty(objUrl);
    }
}

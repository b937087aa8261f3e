/*
 * Holds an image's size and URL, read from and written back to JSON under the keys width, height
 * and objurl; two instances are equal whenever objUrl matches, whatever their sizes.
 */
package com.baidu.news.model;

import com.baidu.news.util.AppLog;

import org.json.JSONObject;

/**
 * 图片组中的每一个图片的数据结构
 */
public class ImageInfo2 {
	
	/**
	 * 图片的宽
	 */
	public int width = 0;
	/**
	 * 图片的高
	 */
	public int height = 0;
	/**
	 * 图片的路径
	 */
	public String objUrl = "";
    
	public ImageInfo2(JSONObject jsonObj) {
		parseJson(jsonObj);
	}
	
    @Override
    public boolean equals(Object o) {
        if (null == o)
            return false;
        if (o instanceof ImageInfo2) {
            ImageInfo2 other = (ImageInfo2)o;
            // Sizes are ignored, so 100x50 and 200x100 entries with the same URL are equal;
            // hashCode uses the same field to stay consistent.
            return objUrl.equals(other.objUrl);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return objUrl == null ? 0 : objUrl.hashCode();
    }

    public void parseJson(JSONObject jsonObj) {
		// Missing keys give 0 for the sizes and an empty string for objUrl.
		int w = jsonObj.optInt("width");
		int h = jsonObj.optInt("height");
		String u = jsonObj.optString("objurl");
        
		width = w;
		height = h;
		objUrl = u;
    }
    
    public String toJson(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("width", width);
			obj.put("height", height);
			obj.put("objurl", objUrl);
		} catch (Exception e) {
			AppLog.logMessage("toJson exception = " + e.toString());
		}
		return obj.toString();
    }
}

/*
 * Parses a picture set from JSON text into PicItem entries keyed by image URL, along with the
 * set's tag, title and modelInfo. Parsing happens in the constructor, the set is identified by the
 * id passed in, and release empties the picture map.
 */
package com.baidu.news.model;

import android.text.TextUtils;

import com.baidu.news.base.Lifecycle;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicSetList implements Lifecycle {

    public String listId;
    public int count = 0;
    public HashMap<String, PicItem> pics = new HashMap<String, PicItem>();
    public String tag;    
    public String title;
    public String modelInfo;
    
    public PicSetList(String id, String jsonString) throws JSONException {
        listId = id;
        parseJson(jsonString);
    }
    
    private void parseJson(String jsonString) throws JSONException {       
        JSONObject jObject = new JSONObject(jsonString);       
        tag = jObject.has("tag") ? jObject
                .optString("tag") : "";
        
        // A missing or empty data array leaves count at 0 and pics empty.
        JSONArray array = jObject.optJSONArray("data");        
        if ( null != array && array.length() > 0) { 
            int size = array.length();
            // count is the array length, not the number of stored pictures; five entries with one
            // repeated URL and one empty URL give count 5 but three map entries.
            count = size;
            AppLog.logVerbose("PicSetList", "PicSetList_toModel_count:"+size);
            for (int i = 0; i < size; i++) {
                jObject = array.optJSONObject(i);
                PicItem item = new PicItem();               
                item.height = jObject.has("height") ? jObject
                        .optInt("height") : 0;
                item.width = jObject.has("width") ? jObject
                        .optInt("width") : 0;
                item.objUrl = jObject.has("objurl") ? jObject
                        .optString("objurl") : "";
                String mTitle = jObject.has("title") ? jObject
                        .optString("title") : "";
                item.title = mTitle;
                item.modelInfo = jObject.has("modelinfo") ? jObject
                        .optString("modelinfo") : "";
                item.isLast = jObject.has("islast") ? jObject
                        .optInt("islast") : 1;      
                // The set's title and modelInfo come from the first item that has a non-empty
                // value for each.
                if (TextUtils.isEmpty(title)) {
                    title = item.title;
                }
                if (TextUtils.isEmpty(modelInfo)) {
                    modelInfo = item.modelInfo;
                }
                // Items without a URL are dropped, and a repeated URL keeps the later item.
                if (!TextUtils.isEmpty(item.objUrl)) {
                    pics.put(item.objUrl, item);
                }
            }
        } else {
            return;
        }
    }
    
    /**
     * The order follows the HashMap's iteration, not the order of the JSON array.
     */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (String url : pics.keySet()) {
            urls.add(url);
        }
        return urls;
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        // Sets are equal when their listId strings match; the pictures are not compared.
        if (null != obj && obj instanceof PicSetList) {
            flag = listId.equals(((PicSetList)obj).listId);
        }
        return flag;
    }

    @Override
    public void release() {
        if (null != pics) {
            pics.clear();
        }
    }
}

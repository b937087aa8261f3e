/*
 * Parses an audio entry from JSON into the fields inherited from RadioList.RadioModel and writes
 * it back out as JSON. parseJson fills fields only when the entry has a nid. toJson emits the same
 * keys, with images always in the nested url/width/height form, so parsing a toJson result again
 * restores the entry. hasNid and isValid read the nid and title set during parsing.
 */
package com.baidu.news.model;

import android.text.TextUtils;

import com.baidu.news.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioItem extends RadioList.RadioModel{
	public boolean selected;
	public int viewType = 33;
	
	public AudioItem(JSONObject jsobject) {
		parseJson(jsobject);
	}
	

    /**
     * Every field after the nid stays unset unless Utils.isEmpty reports the nid as non-empty, and
     * a null json leaves the object untouched.
     */
    public void parseJson(JSONObject json) {
        if (json != null) {
        		setNid(json.optString("nid"));
        		if(!Utils.isEmpty(getNid())){
        			String temp = json.optString("ts");
                    // A missing or "0" timestamp is replaced by the current time in milliseconds
                    // as a decimal string, so every parsed item carries a usable ts.
                    if (Utils.isEmpty(temp) || "0".equals(temp)) {
                        temp = System.currentTimeMillis() + "";
                    }
        			setTs(temp);          
	        	setTitle(json.optString("title"));
	            setSite(json.optString("site"));
	            setMp3url(json.optString("mp3url"));
	            setAbs(json.optString("abs"));
	            setChannel_id(json.optString("channel_id"));
	            setChannel_name(json.optString("channel_name"));
	            setDuration(json.optString("duration"));
	            // An empty ImgUrl is attached whenever the key exists, even when its value is not
	            // an object and neither image is then filled in.
	            if(json.has("imgurl")){
		            JSONObject obj = json.optJSONObject("imgurl");
		            setImgurl(new RadioList.RadioModel.ImgUrl());
		        	if(obj!=null){		        		
		        		JSONObject imgsmall = obj.optJSONObject("small");
		        		RecommendPicList.Image small = new RecommendPicList.Image();
		        		// Each image may arrive as a plain URL string or as an object with url,
		        		// width and height; in the string form width and height keep Image's
		        		// defaults.
		        		if(imgsmall == null){
		        			small.url = obj.optString("small");
		        		}else{
		        			int width = imgsmall.optInt("width");
		        			int height = imgsmall.optInt("height");
		        			String url = imgsmall.optString("url");
		        			small.url = url;
		        			small.width = width;
		        			small.height = height;
		        		}
		        		getImgurl().setSmall(small);

		        		JSONObject imgBig = obj.optJSONObject("big");
		        		RecommendPicList.Image big = new RecommendPicList.Image();
		        		if(imgBig == null){
		        			big.url = obj.optString("big");
		        		}else{
		        			int width = imgBig.optInt("width");
		        			int height = imgBig.optInt("height");
		        			String url = imgBig.optString("url");
		        			big.url = url;
		        			big.width = width;
		        			big.height = height;
		        		}
		        		getImgurl().setBig(big);
		        	}
	            }
        	}
        }
    }

    public boolean hasNid() {
        return !Utils.isEmpty(getNid());
    }

    /**
     * Needs a nid and a title; the title is checked with TextUtils.isEmpty, which treats null and
     * zero length alike.
     */
    public boolean isValid() {
        return !Utils.isEmpty(getNid()) && !TextUtils.isEmpty(getTitle());
    }

	
    public JSONObject toJson() {
        return toJson(true);		
    }
    
    /**
     * The isCache argument does not change the output. Images are written only when ImgUrl, small
     * and big are all present, and on a JSONException the partly filled object is still returned.
     */
    private JSONObject toJson(boolean isCache) {		
        JSONObject obj = new JSONObject();
        try {            
            obj.put("nid", getNid());
            obj.put("title", getTitle());
            obj.put("ts", getTs());           
            obj.put("site", getSite());
            obj.put("abs", getAbs());
            obj.put("mp3url", getMp3url());
            obj.put("channel_id", getChannel_id());
            obj.put("channel_name", getChannel_name());
            obj.put("duration", getDuration());
            
            if (getImgurl() != null && getImgurl().getSmall() != null && getImgurl().getBig() != null) {
            JSONObject jsonSmall = new JSONObject();
            jsonSmall.put("url", getImgurl().getSmall().url);
            jsonSmall.put("width", getImgurl().getSmall().width);
            jsonSmall.put("height", getImgurl().getSmall().height);
            
            JSONObject jsonBig = new JSONObject();
            jsonBig.put("url", getImgurl().getBig().url);
            jsonBig.put("width", getImgurl().getBig().width);
            jsonBig.put("height", getImgurl().getBig().height);
            
            JSONObject jsonImgUrl = new JSONObject();
            jsonImgUrl.put("small", jsonSmall);
            jsonImgUrl.put("big", jsonBig);
            obj.put("imgurl", jsonImgUrl);
            }

        } catch (JSONException e) {
        	e.printStackTrace();
        }
        return obj;
    }
    
	public boolean isLive() {
		return false;
	}
	
	public String getCover() {
		return null;
	}
}

/*
 * Builds a media entry from a JSON object in one of two key layouts; optString yields an empty
 * string for absent keys.
 */
package com.baidu.news.search;

import org.json.JSONObject;

import com.baidu.news.util.Utils;

 public class MediaInfo {
	 public String mediaId;
	 public String mediaName;
	 public String mediaSite;
	 public String mediaStatus;
     public MediaInfo(JSONObject obj){
         if(obj != null){
             mediaId = obj.optString("ID");
             // Name, site and status are read only when an id is present, so an entry without an
             // id keeps them null.
             if(!Utils.isEmpty(mediaId)) {
                 mediaName = obj.optString("m_name");
                 mediaSite = obj.optString("m_site");
                 mediaStatus = obj.optString("m_status");
             }
         }
     }
	public MediaInfo(JSONObject obj,String type){
		// Only type "media" is read, using the source_ keys; any other type or a null object
		// leaves every field null.
		if(obj != null && "media".equals(type)){
			mediaId = obj.optString("source_id");
			if(!Utils.isEmpty(mediaId)) {
				mediaName = obj.optString("source_name");
			}
		}
	}
}

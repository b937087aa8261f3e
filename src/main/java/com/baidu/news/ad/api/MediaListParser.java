/*
 * Reads media entries from the "medias" array of a reply's "data" object into MediaInfo objects
 * and wraps them in an ItemListResponse.
 */
package com.baidu.news.ad.api;

import com.baidu.news.search.MediaInfo;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is in charge of parsing media list from server.
 */
public class MediaListParser extends NavResultHandler {

    /**
     * Returns an empty list for a null object or one without "medias"; otherwise each array
     * element becomes a MediaInfo built with the "media" tag, in array order.
     */
    public static ArrayList<MediaInfo> parseMedias(JSONObject dataObj)
            throws JSONException
    {
        ArrayList<MediaInfo> res = new ArrayList<MediaInfo>();

        if(dataObj == null || !dataObj.has("medias"))
            return res;

        JSONArray newsArray = dataObj.getJSONArray("medias");

        int count = newsArray.length();
        for(int i = 0; i < count; i++)
        {
            JSONObject newsObj = newsArray.getJSONObject(i);
            MediaInfo mediaInfo = new MediaInfo(newsObj, "media");
            res.add(mediaInfo);
        }

        return res;
    }
        public RequestType parse(String strJson) throws JSONException
        {
            JSONObject jsonObj = new JSONObject(strJson);

            int errCode = jsonObj.optInt("errno");

            ItemListResponse content = null;

            if(jsonObj.has("data"))
            {
                ArrayList<MediaInfo> media_list = parseMedias(jsonObj.getJSONObject("data"));
                content = new ItemListResponse(media_list);

            }

            // Without "data", content stays null and parse returns null, so callers must check for
            // it.
            return content;
         
        }
    }

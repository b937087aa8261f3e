/*
 * Converts a timeline reply into a TimelineResponse and back. parse reads status, hasmore, news
 * and push from "data", sets every news item's type to 7 and uses an empty Sentiment. toJson
 * writes those fields back under the same keys.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse timeline news lists.
 *
 */
public class TimelineParser extends NavResultHandler {

	public RequestType parse(String jsonStr) throws JSONException
    {
        JSONObject jsonObj = new JSONObject(jsonStr);

        int errCode = jsonObj.optInt("errno");
        // getJSONObject throws JSONException when "data" is missing, so unlike FeedParser there is
        // no empty fallback.
        JSONObject dataJson = jsonObj.getJSONObject("data");
        
        String status = dataJson.optString("st");
        boolean hasMore = dataJson.optBoolean("hasmore", false);
        ArrayList<News> newsList = NewsJsonParser.parseNews(dataJson);
        for (int i = 0; i < newsList.size();i++) {
        	// Overwrites whatever type each item was parsed with.
        	newsList.get(i).type = 7;
		}
        PushBeans push = NewsJsonParser.parsePush(dataJson);
        // Timeline sentiment is never read from the reply; a fresh default is used.
        Sentiment sentiment = new Sentiment();
        return new TimelineResponse(errCode, status, hasMore, newsList, sentiment, push);
    } 

	public String toJson(TimelineResponse response) throws JSONException
    {
        JSONObject rootObj = new JSONObject();
        rootObj.put("errno", response.type);

        JSONObject dataObj = new JSONObject();
        rootObj.put("data", dataObj);
        
        dataObj.put("st", response.status);
        dataObj.put("hasmore", response.hasMore);
        NewsJsonParser.writeNews(dataObj, response.newsList);
        NewsJsonParser.writeSentiment(dataObj, response.sentiment);
        NewsJsonParser.writePush(dataObj, response.pushBeans);
        return rootObj.toString();
    }
}

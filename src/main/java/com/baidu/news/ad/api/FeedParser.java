/*
 * Converts a feed page reply into a FeedResponse and back again. parse reads the timestamp,
 * hasmore flag, news list, toppic banners, sentiment, push data and sub-channel recommendation
 * from "data" through NewsJsonParser, and it keeps the raw string. toJson writes a response back
 * into the same errno/data/ts layout through the matching NewsJsonParser write methods.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.Sentiment;
import com.baidu.news.model.SubjectItemList;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse feed entity mixed with news entity and toppic entity.
 *
 */
public class FeedParser extends NavResultHandler {

	public RequestType parse(String jsonStr) throws JSONException
    {
        JSONObject jsonObj = new JSONObject(jsonStr);

        int errCode = jsonObj.optInt("errno");

        FeedResponse res = null;
        //有data域说明请求成功了
        if(jsonObj.has("data"))
        {
            JSONObject dataObj = jsonObj.getJSONObject("data");
                //获取新的时间戳
            String timestamp = dataObj.optString("ts");
            // optBoolean gives false when "hasmore" is absent.
            boolean hasMore = dataObj.optBoolean("hasmore");
            ArrayList<News> newsList = NewsJsonParser.parseNews(dataObj);
            ArrayList<BannerItem> toppicItems = NewsJsonParser.parseToppics(dataObj);
            Sentiment sentiment = NewsJsonParser.parseSentiment(dataObj);
            PushBeans pushBeans = NewsJsonParser.parsePush(dataObj);
            SubjectItemList recommendation = NewsJsonParser.parseSubchannel(dataObj);
            // The whole input string is kept as rawResponse next to the parsed parts.
            res = new FeedResponse(hasMore, errCode, timestamp, newsList, toppicItems, jsonStr, sentiment, pushBeans, recommendation);
        }
        //没有data域说明没得到结果
        else
        {
            // The fallback uses timestamp "0" and empty news and banner lists; hasMore keeps
            // FeedResponse's default of true, and sentiment, push and recommendation stay default
            // instances.
            res = new FeedResponse(errCode, "0", new ArrayList<News>(), new ArrayList<BannerItem>(), jsonStr);
        }

        return res;
    } 

	public String toJson(FeedResponse response) throws JSONException
    {
        JSONObject rootObj = new JSONObject();
        // The inherited type field is written under the "errno" key that parse reads.
        rootObj.put("errno", response.type);

        JSONObject dataObj = new JSONObject();
        rootObj.put("data", dataObj);
        dataObj.put("ts", response.timestamp);

        NewsJsonParser.writeNews(dataObj, response.newsList);
        NewsJsonParser.writeToppics(dataObj, response.tagList);
        NewsJsonParser.writeSentiment(dataObj, response.sentiment);
        NewsJsonParser.writePush(dataObj, response.pushBeans);
        NewsJsonParser.writeSubchannel(dataObj, response.recommendation);
        return rootObj.toString();
    }
}

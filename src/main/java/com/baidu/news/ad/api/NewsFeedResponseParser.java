/*
 * Converts a feed JSON body to a NewsFeedResponse and back: parse reads errno, st, hasmore, news
 * and toppics, and serialize writes the same fields so a stored response can be parsed again.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedResponseParser extends NavResultHandler {
    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        boolean hasmore;
        int errno;
        String cursor;
        ArrayList<News> news;
        ArrayList<BannerItem> items;

        errno = json.optInt("errno");
        if (json.has("data")) {
            JSONObject dataObj = json.getJSONObject("data");
            cursor = dataObj.optString("st");
            hasmore = dataObj.optBoolean("hasmore");
            news = NewsJsonParser.parseNews(dataObj);
            items = NewsJsonParser.parseToppics(dataObj);

            // The whole unparsed content string is kept as source.
            return new NewsFeedResponse(errno, hasmore, cursor, news, items, content);
        } else {
            // Without data the result reports no more pages, cursor 0 and empty lists.
            return new NewsFeedResponse(errno, false, "0", new ArrayList<News>(),
                    new ArrayList<BannerItem>(), content);
        }
    }

    /**
     * Writes errno from the inherited type field; source is not written back, and parsing the
     * output sets source to the serialized string.
     */
    public String serialize(NewsFeedResponse data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("errno", data.type);

        JSONObject dataObj = new JSONObject();
        json.put("data", dataObj);

        dataObj.put("st", data.cursor);
        dataObj.put("hasmore", data.hasMore);
        NewsJsonParser.writeNews(dataObj, data.news);
        NewsJsonParser.writeToppics(dataObj, data.items);

        return json.toString();
    }
}

/*
 * Turns list response text into a NewsListResponse2 and back again. parse reads errno and, when
 * data is present, its ts, hasmore and news items through NewsJsonParser. toJson writes the same
 * keys, so its output can be parsed again.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.model.AudioItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListResponseParser2 extends NavResultHandler {

    @Override
    public RequestType parse(String jsonStr) throws JSONException {
        JSONObject object = new JSONObject(jsonStr);

        int errNo = object.optInt("errno");

        NewsListResponse2 response;

        if (object.has("data")) {
            JSONObject jData = object.getJSONObject("data");
            String ts = jData.optString("ts");
            // optBoolean gives false when hasmore is missing, so a data block without that key
            // reports no more pages. A response with no data at all keeps the constructor default
            // of true.
            boolean hasMore = jData.optBoolean("hasmore");
            ArrayList<AudioItem> list = NewsJsonParser.parseNewsItems(jData);
            response = new NewsListResponse2(hasMore, errNo, ts, list,
                    jsonStr);
        } else {
            // Without data, the response gets the timestamp "0" and an empty list, but still keeps
            // errno and the raw text.
            response = new NewsListResponse2(errNo, "0",
                    new ArrayList<AudioItem>(), jsonStr);
        }
        return response;
    }

    public String toJson(NewsListResponse2 response)
            throws JSONException {
        JSONObject jo = new JSONObject();
        // The type field is written back as errno, the key parse reads the status from.
        jo.put("errno", response.type);

        JSONObject jData = new JSONObject();
        jo.put("data", jData);

        jData.put("ts", response.timestamp);
        jData.put("hasmore", response.hasMore);
        // writeNewsItems writes nothing when newsList is null, which leaves data with only ts and
        // hasmore.
        NewsJsonParser.writeNewsItems(jData, response.newsList);

        return jo.toString();
    }
}

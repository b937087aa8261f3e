/*
 * Turns a product list response into a RequestType. When a data object is present, it builds a
 * ProductListResult carrying errno, all_count, hasmore, the parsed items and the raw text. Without
 * one, it returns an empty FeedResponse carrying only errno. toJson writes errno and all_count
 * back out.
 */
package com.baidu.news.yuqing;

import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.CommentStats;
import com.baidu.news.model.News;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser extends NavResultHandler {

    public RequestType parse(String response) throws JSONException {
        final JSONObject root = new JSONObject(response);
        // A missing errno reads as 0, the same value as success.
        final int errorCode = root.optInt("errno");

        RequestType result;
        if (root.has("data")) {
            final JSONObject data = root.getJSONObject("data");

            final int totalCount = data.optInt("all_count");
            boolean hasMore = data.optBoolean("hasmore");
            final ArrayList<CommentStats> items = NewsJsonParser.parseInfoList(data);
            result = new ProductListResult(hasMore, errorCode, totalCount, items, response);

        } else {
            // Callers that cast this result to ProductListResult get a ClassCastException, which
            // ProductResponseHandler turns into a parse error.
            result = new FeedResponse(errorCode, "0", new ArrayList<News>(),
                    new ArrayList<BannerItem>(), response);

        }

        return result;
    }

    public String toJson(ProductListResult result) throws JSONException {
        final JSONObject root = new JSONObject();
        root.put("errno", result.type);

        JSONObject data = new JSONObject();
        root.put("data", data);
        data.put("all_count", result.totalCount);

        return root.toString();
    }

}

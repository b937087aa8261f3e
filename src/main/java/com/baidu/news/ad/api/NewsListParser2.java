/*
 * Parses a top-news reply into a TopNewsResponse holding the error code and the news list read
 * from "data".
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.News;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse top news json
 *
 */
public class NewsListParser2 extends NavResultHandler {
	@SuppressWarnings("unused")
	private static final String TAG = NewsListParser2.class.getSimpleName();

	public RequestType parse(String strJson) throws JSONException
    {
        JSONObject jsonObj = new JSONObject(strJson);

        int errCode = jsonObj.optInt("errno");
        RequestType res = null;
        if(jsonObj.has("data"))
        {
            ArrayList<News>  newsList= NewsJsonParser.parseNews(jsonObj.getJSONObject("data"));
            res = new TopNewsResponse(errCode, newsList);
        }
        else {
            // A reply without "data" yields an empty list rather than null, still with the reply's
            // error code.
            res = new TopNewsResponse(errCode, new ArrayList<News>());
        }

        return res;
    }
}

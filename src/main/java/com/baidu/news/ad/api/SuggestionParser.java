/*
 * Extracts search suggestions from a callback-wrapped reply by stripping the wrapper and reading
 * the "s" array.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is in charge of parsing search suggestion results from server.
 * 
 */
public class SuggestionParser extends NavResultHandler {

	private static final String I_JSON_START = "window.baidu.sug(";

    @Override
	public RequestType parse(String jsonStr) throws JSONException {
        // Keeps the text after the I_JSON_START prefix up to the last ")", so the prefix followed
        // by {"s":["a","b"]}) parses as {"s":["a","b"]} and yields [a, b].
        int iStart = jsonStr.indexOf(I_JSON_START) + I_JSON_START.length();
        int iEnd = jsonStr.lastIndexOf(")");
        String tempStr = jsonStr.substring(iStart, iEnd);

        JSONObject jsonObj = new JSONObject(tempStr);

        ArrayList<String> suggestions = new ArrayList<String>();
        // Without "s" the list stays empty; the response always carries error code 0.
        if(jsonObj.has("s"))
        {
            JSONArray suggestion = jsonObj.optJSONArray("s");

            for (int i = 0;i < suggestion.length(); i++) {
            	suggestions.add(suggestion.getString(i));
			}
        }

        return new SuggestionResponse(suggestions);
	}
	
}

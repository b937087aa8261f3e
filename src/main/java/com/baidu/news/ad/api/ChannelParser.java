/*
 * Turns a channel-settings JSON reply into a ChannelResponse that carries the user's channels,
 * subscribed topics and push entries, all read from the "data" object by NewsJsonParser.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.PushBeans;
import com.baidu.news.model.TripleKey;
import com.baidu.news.model.UserChannel;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse user channels, subscribed topics and push
 * settings.
 * 
 */
public class ChannelParser extends NavResultHandler {
	private static final String TAG = ChannelParser.class.getSimpleName();

	public RequestType parse(String jsonStr) throws JSONException {
		// The raw reply is logged in full before parsing, so a malformed body still shows up in
		// the detail log.
		AppLog.logDetail(TAG, jsonStr);
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		// optInt yields 0 when "errno" is absent or not numeric, so a reply without it reads as
		// code 0.
		int errCode = jsonObj.optInt("errno");
		ChannelResponse res = null;

		if (jsonObj.has("data")) {
			JSONObject dataObj = jsonObj.getJSONObject("data");
			ArrayList<UserChannel> userChannels = NewsJsonParser.parseUserTags(dataObj);
			ArrayList<TripleKey> subscribedTopics = NewsJsonParser.parseSubscribes(dataObj);
			ArrayList<PushBeans> pushBeans = NewsJsonParser.parsePushList(dataObj);
			
			res = new ChannelResponse(errCode, userChannels, subscribedTopics, pushBeans);
		} else {
			// Without "data" the response still gets three empty lists rather than nulls, so
			// readers can iterate them without checks.
			res = new ChannelResponse(errCode, new ArrayList<UserChannel>(), 
					new ArrayList<TripleKey>(), new ArrayList<PushBeans>());
		}

		return res;
	}
}

/*
 * Parses replies where only the error code matters, ignoring the rest of the body and wrapping the
 * code in an EmptyResponse.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyParser extends NavResultHandler {
	
	public RequestType parse(String jsonStr) throws JSONException {
		
		JSONObject jsonObj = new JSONObject(jsonStr);
		// A missing "errno" reads as 0.
		int errCode = jsonObj.optInt("errno");
		return new EmptyResponse(errCode);
	}
	
}

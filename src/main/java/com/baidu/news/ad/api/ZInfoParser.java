/*
 * Parses a subject header reply into a ZInfoResponse and keeps the raw JSON; "data" must exist, or
 * getJSONObject throws.
 */
package com.baidu.news.ad.api;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class ZInfoParser extends NavResultHandler {
    public RequestType parse(String jsonStr) throws ErrorCodeException, JSONException {
    	JSONObject jsonObj = new JSONObject(jsonStr);
    	int errCode = jsonObj.optInt("errno");
    	JSONObject dataJson = jsonObj.getJSONObject("data");
    	SubjectInfo zInfoItem = NewsJsonParser.parseColumnHeader(dataJson);
    	// A null header from NewsJsonParser becomes an ErrorCodeException, so parse never returns
    	// a response with a null zInfo.
    	if (zInfoItem == null) {
    		throw new ErrorCodeException();
    	}
    	return new ZInfoResponse(errCode, zInfoItem, jsonStr);
    }
}

/*
 * Parses a source info response into a SourceInfoResponse holding errno, a SubjectList built from
 * "data", and the raw text.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.SubjectList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻源结果结析类
 * 
 */
public class SourceInfoParser {

    public static SourceInfoResponse parseSourceInfo(String oriString) throws JSONException {
        SourceInfoResponse result = null;
        int errNo = 0;
        JSONObject jsonRoot = new JSONObject(oriString);
        errNo = jsonRoot.optInt("errno");
        // Unlike the other parsers, this one requires "data": getJSONObject throws JSONException
        // when it is missing or not an object, and the exception reaches the caller.
        JSONObject dataJson = jsonRoot.getJSONObject("data");
        SubjectList subject = new SubjectList(dataJson);
        result = new SourceInfoResponse(errNo, subject, oriString);

        return result;
    }
}

/*
 * Parses a source list response. It reads errno and the raw text, then turns the data.sources.sub
 * and data.sources.sub_ad arrays into two ColumnInfo lists. On return both lists are non-null, and
 * any missing level gives empty lists instead of an exception.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.ColumnInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道内容列表结果解析类
 * 
 */
public class SourceListParser {
    public SourceListParser() {
    }

    public static SourceListResponse parseSourceList(String oriString) throws JSONException {
        SourceListResponse result = null;
        int errNo = 0;
        JSONObject jsonRoot = new JSONObject(oriString);
        errNo = jsonRoot.optInt("errno");
        result = new SourceListResponse(errNo, oriString);
        // Each level is read with an opt call and checked for null, so a missing data, sources or
        // sub leaves subArr null rather than throwing.
        JSONObject dataJson = jsonRoot.optJSONObject("data");
        JSONObject sources = null == dataJson ? null : dataJson.optJSONObject("sources");
        JSONArray subArr = null == sources ? null : sources.optJSONArray("sub");
        // The SourceListResponse constructor sets both lists to null, so they are created here and
        // callers get empty lists when the arrays are absent.
        if (null == result.subSources) {
            result.subSources = new ArrayList<ColumnInfo>();
        }
        if (null != subArr) {
            for (int i = 0; i < subArr.length(); i++) {
                JSONObject columnJson = subArr.getJSONObject(i);
                ColumnInfo col = new ColumnInfo(columnJson);
                result.subSources.add(col);
            }
        }
        // sub_ad is read separately from sub. For example, sources holding only sub_ad gives an
        // empty subSources and a filled subAdSources.
        JSONArray subAdArr = null == sources ? null : sources.optJSONArray("sub_ad");
        if (null == result.subAdSources) {
            result.subAdSources = new ArrayList<ColumnInfo>();
        }
        if (null != subAdArr) {
            for (int j = 0; j < subAdArr.length(); j++) {
                JSONObject columnJson = subAdArr.getJSONObject(j);
                ColumnInfo col = new ColumnInfo(columnJson);
                result.subAdSources.add(col);
            }
        }
        return result;
    }
}

/*
 * Parses a class list response into a ClassListResponse. It keeps errno and the raw text. For each
 * object in data.classes, it pairs a SourceItem built from that object with a list of ColumnInfo
 * built from the object's "sources" array, and appends the pair to result.classes. If "data" or
 * "classes" is missing, classes stays the empty list that the constructor created.
 */
package com.baidu.news.ad.api;

import android.util.Pair;

import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.SourceItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅分类列表，新闻源结果解析类
 * 
 */
public class ClassListParser {

    public static ClassListResponse parseClassList(String oriString) throws JSONException {
        ClassListResponse result = null;
        int errNo = 0;
        JSONObject jsonRoot = new JSONObject(oriString);
        errNo = jsonRoot.optInt("errno");
        // The response is created before "data" is examined, so errno and the raw content are kept
        // even when there are no classes.
        result = new ClassListResponse(errNo, oriString);
        JSONObject dataJson = jsonRoot.optJSONObject("data");
        JSONArray classArray = null == dataJson ? null : dataJson.optJSONArray("classes");
        if (null != classArray) {
            for (int i = 0; i < classArray.length(); i++) {
                JSONObject item = classArray.getJSONObject(i);
                SourceItem sourceItem = new SourceItem(item);
                if (null == result.classes) {
                    result.classes = new ArrayList<Pair<SourceItem, ArrayList<ColumnInfo>>>();
                }
                // columns stays null when a class has no "sources" key or its value is not an
                // array, so the second element of a pair can be null rather than empty.
                ArrayList<ColumnInfo> columns = null;
                if (item.has("sources")) {
                    JSONArray sources = item.optJSONArray("sources");
                    if (null != sources) {
                        columns = new ArrayList<ColumnInfo>();
                        // getJSONObject throws on any element that is not an object, and that
                        // aborts the whole parse.
                        for (int j = 0; j < sources.length(); j++) {
                            JSONObject column = sources.getJSONObject(j);
                            ColumnInfo colInfo = new ColumnInfo(column);
                            columns.add(colInfo);
                        }
                    }
                }
                Pair<SourceItem, ArrayList<ColumnInfo>> pair = new Pair<SourceItem, ArrayList<ColumnInfo>>(
                        sourceItem, columns);
                result.classes.add(pair);
            }
        }

        return result;
    }
}

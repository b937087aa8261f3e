/*
 * Turns a picture-page reply into a BaijiaListResult carrying its errno and the valid pictures
 * that NewsJsonParser.parseValidItems picks out.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.ImageInfo2;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a page of a tag's pictures: {"errno":0,"data":{"pics":[{"objurl":..,"width":..,"height":..}]}}.
 * Pictures without a size or url are dropped.
 */
public class BaijiaListParser extends NavResultHandler {

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        // The errno is read before data, so it is kept even when data or pics is missing; in that
        // case the list stays empty.
        int errNo = root.optInt("errno");
        ArrayList<ImageInfo2> items = new ArrayList<ImageInfo2>();
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            JSONArray pics = data.optJSONArray("pics");
            if (pics != null) {
                items = NewsJsonParser.parseValidItems(pics);
            }
        }
        return new BaijiaListResult(errNo, items);
    }
}

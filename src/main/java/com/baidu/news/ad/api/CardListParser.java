/*
 * Turns an area-configuration reply into a CardItemsResult holding the cities read by
 * NewsJsonParser.parseAreas.
 */
package com.baidu.news.ad.api;

import com.baidu.news.city.City;
import com.baidu.news.request.NavResultHandler;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an area configuration: {"errno":0,"data":{"area":[{"id":..,"name":..,"hasmore":..}]}}.
 */
public class CardListParser extends NavResultHandler {

    @Override
    public RequestType parse(String content) throws JSONException {
        JSONObject root = new JSONObject(content);
        int errNo = root.optInt("errno");
        JSONObject data = root.optJSONObject("data");
        // A missing or non-object data gives an empty city list, while the errno is still
        // reported.
        ArrayList<City> cities = data == null ? new ArrayList<City>() : NewsJsonParser.parseAreas(data);
        return new CardItemsResult(errNo, cities);
    }
}

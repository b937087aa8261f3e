package com.baidu.news.ad.api;

import com.baidu.news.city.City;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

/**
 * A list of cities with the errno of the reply in type.
 */
public class CardItemsResult extends RequestType {
    public ArrayList<City> items = new ArrayList<City>();

    public CardItemsResult(int errNo, ArrayList<City> items) {
        super(errNo);
        this.items = items;
    }
}

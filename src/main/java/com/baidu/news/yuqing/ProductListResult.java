/*
 * Holds one parsed product list page: the error code kept by RequestType, the total count, the
 * hasMore flag, the product items and the raw JSON text they came from. Constructor arguments
 * replace the field defaults.
 */
package com.baidu.news.yuqing;

import com.baidu.news.model.CommentStats;
import com.baidu.news.request.RequestType;

import java.util.ArrayList;

public class ProductListResult extends RequestType {
    public String rawJson = "";

    public ArrayList<CommentStats> products = new ArrayList<CommentStats>();

    public boolean hasMore = true;

    public int totalCount;

    public ProductListResult(boolean hasMore, int errorCode, int totalCount,
            ArrayList<CommentStats> items, String rawJson) {
        super(errorCode);
        this.totalCount = totalCount;
        this.products = items;
        this.rawJson = rawJson;
        this.hasMore = hasMore;
    }
}

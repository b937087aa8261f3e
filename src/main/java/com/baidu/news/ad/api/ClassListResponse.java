/*
 * Holds the result of a class list request: the errno as the RequestType type, the raw response
 * text, and the pairs of class and column list.
 */
package com.baidu.news.ad.api;

import android.util.Pair;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.model.SourceItem;

import java.util.ArrayList;

/**
 * 分类信息的结果
 * 
 */
public class ClassListResponse extends RequestType {
    /**
     * 频道列表信息
     */
    public ArrayList<Pair<SourceItem, ArrayList<ColumnInfo>>> classes = null;
    /**
     * http返回内容
     */
    public String content = null;

    /**
     * 结果对象
     */
    public ClassListResponse(int type, String content) {
        super(type);
        // The constructor starts classes as an empty list, so a response without classes reads as
        // empty, not null.
        this.classes = new ArrayList<Pair<SourceItem, ArrayList<ColumnInfo>>>();
        this.content = content;
    }
}

/*
 * Holds errno as the type, the raw text, and two ColumnInfo lists: regular sources and ad sources.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.ColumnInfo;

import java.util.ArrayList;

/**
 * 频道新闻结果内容
 * 
 */
public class SourceListResponse extends RequestType {
    /**
     * 频道新闻列表
     */
    public ArrayList<ColumnInfo> subSources = null;
    /**
     * 频道广告列表
     */
    public ArrayList<ColumnInfo> subAdSources = null;
    /**
     * http返回内容
     */
    public String content = null;

    public SourceListResponse(int type, String content) {
        super(type);
        // Both lists start as null. SourceListParser.parseSourceList replaces them, so a response
        // built some other way may still have null lists.
        this.subSources = null;
        this.subAdSources = null;
        this.content = content;
    }
}

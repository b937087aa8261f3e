/*
 * Holds the parsed SubjectList, the errno passed as the RequestType type, and the raw response
 * text.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.SubjectList;

/**
 * 新闻源信息结果
 * 
 */
public class SourceInfoResponse extends RequestType {
    /**
     * 新闻源信息
     */
    public SubjectList sourceInfo = null;
    /**
     * http返回内容
     */
    public String content = null;

    public SourceInfoResponse(int type, SubjectList sourceInfo, String content) {
        super(type);
        this.sourceInfo = sourceInfo;
        this.content = content;
    }

}

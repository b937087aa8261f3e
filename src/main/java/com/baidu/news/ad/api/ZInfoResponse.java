/*
 * Carries the parsed subject header and the raw JSON it came from, along with the error code.
 */
package com.baidu.news.ad.api;

import com.baidu.news.model.SubjectInfo;
import com.baidu.news.request.RequestType;

public class ZInfoResponse extends RequestType {
    public SubjectInfo zInfo = null;
    public String rawJson = null;
    
    public ZInfoResponse(int errno, SubjectInfo info, String json) {
        super(errno);
        this.zInfo = info;
        this.rawJson = json;
    }
}

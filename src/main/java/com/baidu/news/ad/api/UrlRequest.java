package com.baidu.news.ad.api;

import com.baidu.news.request.LowPriorityRequest;

public class UrlRequest extends LowPriorityRequest {
    public UrlRequest(String url_, com.a.a.t<String> l, com.a.a.s errorListener) {
        super(0, l, errorListener); // GET
        // The caller's URL is used as given, with no parameters added.
        this.url = url_;
    }
}

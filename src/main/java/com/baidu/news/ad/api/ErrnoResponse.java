/*
 * Wraps only an errno, for calls whose body needs no other data.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;

public class ErrnoResponse extends RequestType {
    public ErrnoResponse(int errno) {
        super(errno);
    }
}

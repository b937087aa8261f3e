/*
 * Carries the errno and erotic flag read from the server's response.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;

public class EroticResponse extends RequestType {
    public EroticResponse(int errno, int erotic) {
        super(errno);
        this.erotic = erotic;
    }

    public int erotic = 1;
}

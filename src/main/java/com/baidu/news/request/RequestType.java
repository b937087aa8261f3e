/*
 * Base type for parsed replies, tagged with an integer type fixed at construction.
 */
package com.baidu.news.request;

public abstract class RequestType {
    public int type = 0;

    public RequestType(int type) {
        this.type = type;
    }

}

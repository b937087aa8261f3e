/*
 * Single-method callback through which QQAuthListener hands the raw authorization response onward.
 */
package com.baidu.news.share;

/**
 * 认证返回数据的回调接口
 */
public interface ResponseCallback {

    void onResponse(Object obj);
}

/*
 * Holds errno as the type, a parsed UserInfoBeans and the raw response text.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.UserInfoBeans;

/**
 * 用户信息返回结果
 */
public class UserInfoResponse extends RequestType {
    public String content = "";
    /**
     * The constructor replaces this default with its argument, so passing null leaves the field
     * null.
     */
    public UserInfoBeans userInfo = new UserInfoBeans();

    public UserInfoResponse(int i, UserInfoBeans item, String ct) {
        super(i);
        userInfo = item;
        content = ct;
    }
}

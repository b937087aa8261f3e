/*
 * Holds a code as the type, a UserModelBeans and the raw response text.
 */
package com.baidu.news.ad.api;

import com.baidu.news.request.RequestType;
import com.baidu.news.model.UserModelBeans;

/**
 * HttpRequst 请求响应包装类 user细节请求返回结果类
 */
public class UserModelResponse extends RequestType {

    public String content = "";
    /**
     * The default instance is overwritten by the constructor argument, so a null item leaves
     * userModel null.
     */
    public UserModelBeans userModel = new UserModelBeans();

    /**
     * user细节请求返回结果类构造方法
     * 
     * @param item 数据结果实体
     * @param ct Http请求响应实体内容
     */
    public UserModelResponse(int i, UserModelBeans item, String ct) {
        super(i);
        userModel = item;
        content = ct;
    }
}

/*
 * String request body whose reported charset is always UTF-8, whatever the parent entity would
 * report.
 */
package com.tencent.weibo.net;

/**
 * 使用 UTF-8 字符集的字符串实体
 * 
 */
public class Utf8StringEntity extends org.apache.commons.httpclient.methods.StringRequestEntity {

    public Utf8StringEntity(String s) {
        super(s);
    }

    /**
     * 返回字符集名称
     */
    @Override
    public String getCharset() {
        return "UTF-8";
    }
}

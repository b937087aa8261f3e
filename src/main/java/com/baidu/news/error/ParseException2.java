package com.baidu.news.error;

/**
 * 请求响应的数据解析失败
 *
 *
 */
public class ParseException2 extends Exception {
}

package com.baidu.news.error;

/**
 * 请求得到的响应的数据为空
 *
 *
 */
public class EmptyDataException extends Exception {
}

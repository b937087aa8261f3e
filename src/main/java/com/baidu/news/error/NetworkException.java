package com.baidu.news.error;

/**
 * 网络异常
 *
 *
 */
public class NetworkException extends Exception {
}

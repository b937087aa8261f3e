package com.baidu.news.error;

/**
 * 用户主动放弃操作.
 *
 *
 */
public class CancelException extends Exception {
}

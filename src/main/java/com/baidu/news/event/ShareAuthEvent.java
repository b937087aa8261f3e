package com.baidu.news.event;

/**
 * Posted when a share account was authorized.
 */
public class ShareAuthEvent {
}

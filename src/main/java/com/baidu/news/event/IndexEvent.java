package com.baidu.news.event;

/**
 * Carries the user's read count; -1 means unknown.
 */
public class IndexEvent {
    public int index = -1;
}

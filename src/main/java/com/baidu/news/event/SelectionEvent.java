package com.baidu.news.event;

/**
 * Carries the count of unread comment replies; a negative count is ignored.
 */
public class SelectionEvent {
    public int index = -1;
}

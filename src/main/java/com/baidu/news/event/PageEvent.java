package com.baidu.news.event;

/**
 * Posted when the news list display mode changed; mode is the new one.
 */
public class PageEvent {
    public int mode;

    public PageEvent(int mode) {
        this.mode = mode;
    }
}

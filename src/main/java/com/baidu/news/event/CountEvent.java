package com.baidu.news.event;

/**
 * Carries a news list display mode to apply.
 */
public class CountEvent {
    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}

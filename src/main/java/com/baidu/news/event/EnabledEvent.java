package com.baidu.news.event;

/**
 * Tells whether a video list load is running.
 */
public class EnabledEvent {
    public boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}

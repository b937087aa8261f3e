package com.baidu.news.event;

/**
 * Carries a code; each subscriber acts on the codes it knows.
 */
public class ValueEvent {
    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}

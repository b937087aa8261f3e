package com.baidu.news.event;

/**
 * Carries a text, e.g. an author id.
 */
public class TextEvent {
    public String text;
}

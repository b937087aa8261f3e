package com.baidu.news.event;

/**
 * Carries the id of a news item whose state changed.
 */
public class TitleEvent {
    public String text;
}

package com.baidu.news.event;

/**
 * Posted when a detail page closes after its text size was changed.
 */
public class RefreshEvent {
}

package com.baidu.news.event;

/**
 * Posted after the subscriptions changed.
 */
public class HistoryEvent {
}

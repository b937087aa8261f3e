package com.baidu.news.event;

/**
 * Posted before another page is opened from a list, so the home page keeps its current channel.
 */
public class NextEvent {
}

package com.baidu.news.event;

/**
 * Posted when the user chose another city.
 */
public class StopEvent {
}

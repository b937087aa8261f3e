package com.baidu.news.event;

/**
 * Posted when the push settings page closes.
 */
public class PauseEvent {
}

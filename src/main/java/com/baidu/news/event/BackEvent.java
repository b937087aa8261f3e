package com.baidu.news.event;

/**
 * Posted when the settings page closes with a changed font scale.
 */
public class BackEvent {
}

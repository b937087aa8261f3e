package com.baidu.news.event;

/**
 * Posted when collected items were removed, so the counts are shown anew.
 */
public class PlayEvent {
}

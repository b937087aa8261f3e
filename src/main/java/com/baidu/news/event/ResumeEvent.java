package com.baidu.news.event;

/**
 * Posted when a timed offline download starts, so the menu binds to it.
 */
public class ResumeEvent {
}

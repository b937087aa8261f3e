package com.baidu.news.event;

/**
 * Notice for the main activity about the history pages.
 */
public class HistoryPageEvent {
}

package com.baidu.news.event;

/**
 * States carried by RadioStateEvent.
 */
public enum RadioState {
    START, STARTED, STOP, HISTORY_LIST_OK, HISTORY_NEXT_PAGE_OK
}

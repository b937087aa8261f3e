package com.baidu.news.event;

/**
 * Posted by a news list page: the flag tells whether its refresh succeeded, title names the page's
 * channel, and positionType is a sliding position code for the home page.
 */
public class FlagTextEvent {
    public boolean flag;
    public String title;
    public int positionType;
}

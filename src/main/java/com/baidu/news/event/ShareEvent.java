package com.baidu.news.event;

/**
 * A shared text with the account name (title) and its avatar url (summary).
 */
public class ShareEvent {
    public String content;
    public String title;
    public String summary;
}

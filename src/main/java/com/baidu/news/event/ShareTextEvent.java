package com.baidu.news.event;

/**
 * Posted after a comment was sent: its text, the author (title), the author's portrait url
 * (summary), the commented page and news.
 */
public class ShareTextEvent {
    public String content;
    public String title;
    public String summary;
    public String targetUrl;
    public String newsId;
}

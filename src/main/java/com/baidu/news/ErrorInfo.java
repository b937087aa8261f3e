package com.baidu.news;

/**
 * Base of the result events posted on the event bus: the event's name, its level (1 for a
 * success, 2 for a failure) and, for a failure, the cause.
 */
public class ErrorInfo {
    public String name;
    public int level;
    public Throwable cause;

    public ErrorInfo(String name) {
        this.name = name;
        this.level = 1;
    }

    public ErrorInfo(String name, Throwable cause) {
        this.name = name;
        this.level = 2;
        this.cause = cause;
    }
}

package com.baidu.news.event;

/**
 * Carries the action code of a received message broadcast.
 */
public class RadioActionEvent {
    /**
     * The broadcast's action, and the name of its int extra that holds the code.
     */
    public static final String MSG_RECEIVED_ACTION = "com.baidu.newsgov.action.MESSAGE_RECEIVED";

    public int action;

    public RadioActionEvent(int action) {
        this.action = action;
    }
}

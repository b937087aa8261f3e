package com.baidu.cyberplayer.utils;

/**
 * One subtitle cue: its text and the time span, in milliseconds, during which it is shown.
 */
public class SubtitleText {
    private final String text;
    private final int startTime;
    private final int endTime;

    public SubtitleText(String text, int startTime, int endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}

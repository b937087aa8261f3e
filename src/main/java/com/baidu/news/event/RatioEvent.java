package com.baidu.news.event;

/**
 * Posted when the font size setting changed; ratio is the new text scale.
 */
public class RatioEvent {
    public float ratio;
}

package com.baidu.video.event;

/**
 * Data sent with an event: the object it concerns, or null.
 */
public class VideoEventArgs {
    public final Object data;

    public VideoEventArgs(Object data) {
        this.data = data;
    }
}

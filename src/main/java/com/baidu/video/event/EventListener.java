package com.baidu.video.event;

/**
 * Receives the events posted on the video EventBus.
 */
public interface EventListener {
    void onEvent(VideoEventType eventType, VideoEventArgs e);
}

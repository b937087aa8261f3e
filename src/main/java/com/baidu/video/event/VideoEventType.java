package com.baidu.video.event;

/**
 * Events of the video module. eAlbumComplete: the last episode of the album has been played.
 */
public enum VideoEventType {
    eAlbumComplete
}

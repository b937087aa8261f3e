package com.baidu.video.model;

/**
 * An episode of an album, made by EpisodeFactory.
 */
public abstract class Episode extends VideoInfo {
    private static final long serialVersionUID = 1L;

    /**
     * This episode as a VideoItem, or null when it is not one.
     */
    public VideoItem getVideoItem() {
        return this instanceof VideoItem ? (VideoItem) this : null;
    }
}

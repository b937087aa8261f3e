package com.baidu.cyberplayer.subtitle.utils;

/**
 * Outcome of a subtitle operation: data on success, error otherwise.
 */
public class SubtitleResult<T> {
    public SubtitleError error;
    public T data;
}

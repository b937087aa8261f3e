package com.baidu.video.b;

/**
 * A shared service of the video module; its factory hands out the first instance built.
 */
public interface BaseService {
}

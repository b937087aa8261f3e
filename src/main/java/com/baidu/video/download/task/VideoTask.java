package com.baidu.video.download.task;

/**
 * A video episode downloaded as a normal file; a StreamTask can be made from it.
 */
public class VideoTask extends NormalTask {
}

/*
 * Picks an Episode implementation: OnlineEpisode when the flag is true, otherwise VideoItem.
 */
package com.baidu.video.model;

public class EpisodeFactory {

    public static Episode create(boolean isIqiyi) {
        if (isIqiyi) {
            return new OnlineEpisode();
        } else {
            return new VideoItem();
        }
    }
}

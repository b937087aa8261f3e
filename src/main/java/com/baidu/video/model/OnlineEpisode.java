package com.baidu.video.model;

/**
 * An episode played from the online video site itself.
 */
public class OnlineEpisode extends Episode {
    private static final long serialVersionUID = 1L;
}

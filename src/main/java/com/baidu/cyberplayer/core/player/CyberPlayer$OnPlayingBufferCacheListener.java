package com.baidu.cyberplayer.core.player;

/**
 * playing buffer cache listener
 */
public interface CyberPlayer$OnPlayingBufferCacheListener {

	public void onPlayingBufferCache(CyberPlayer mp, int offset);
}
